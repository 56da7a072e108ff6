package com.pelmeza.client.profile.pincode.modifiers

import androidx.compose.foundation.layout.heightIn
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.isSpecified

/**
 * Reserves the height of [lines] lines of text in [style], so that a text changing its length does not move what
 * follows it.
 */
fun Modifier.heightInLines(style: TextStyle, lines: Int): Modifier = composed {
    val density = LocalDensity.current
    val lineHeight = if (style.lineHeight.isSpecified) style.lineHeight else style.fontSize * 1.2f
    val height = with(density) { lineHeight.toDp() } * lines
    heightIn(min = height)
}
