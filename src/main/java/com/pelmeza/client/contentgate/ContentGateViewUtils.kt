package com.pelmeza.client.contentgate

import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.pelmeza.client.contentgate.protocol.Margins
import com.pelmeza.client.contentgate.protocol.StyledText
import com.pelmeza.client.utils.DimensionUtils
import app.resources.Dimens

/** A color from the protocol as an ARGB int: a plain 0xRRGGBB value is taken as opaque. */
private fun Number.toArgbColor(): Int {
    val value = toLong()
    // 0x336699 becomes 0xFF336699. Values above 0xFFFFFF keep their own alpha byte.
    return if (value in 0L..0xFFFFFFL) (0xFF000000L or value).toInt() else value.toInt()
}

/**
 * Turns margins into padding, with 0 for any side that is missing.
 */
fun View.applyMargins(margins: Margins?) = applyPadding(margins, 0)

/**
 * Present values are in dp and converted to pixels. Missing left and right use defaultValue in
 * pixels, and missing top and bottom use 0.
 */
fun View.applyPadding(margins: Margins?, defaultValue: Int) {
    val paddingLeft: Int = margins?.left?.let { DimensionUtils.dpToPx(it.toFloat(), context) } ?: defaultValue
    val paddingTop: Int = margins?.top?.let { DimensionUtils.dpToPx(it.toFloat(), context) } ?: 0
    val paddingRight: Int = margins?.right?.let { DimensionUtils.dpToPx(it.toFloat(), context) } ?: defaultValue
    val paddingBottom: Int = margins?.bottom?.let { DimensionUtils.dpToPx(it.toFloat(), context) } ?: 0
    setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
}

/**
 * Applies text, size, color, bold typeface, gravity and padding of the given styled text,
 * falling back to defaults for missing values.
 */
fun TextView.applyTextStyle(text: StyledText?) {
    this.text = text?.text
    // Size is in dp and defaults to 14 when missing.
    setTextSize(TypedValue.COMPLEX_UNIT_DIP, text?.text_size?.toFloat() ?: 14f)
    setTextColor(text?.text_color?.toArgbColor() ?: Color.WHITE)
    // Bold is applied every time, whatever the style says.
    setTypeface(typeface, Typeface.BOLD)
    val vAlign = when (text?.v_align) {
        "top" -> Gravity.TOP
        "bottom" -> Gravity.BOTTOM
        else -> Gravity.CENTER_VERTICAL
    }
    val hAlign = when (text?.h_align) {
        "left" -> Gravity.LEFT
        "right" -> Gravity.RIGHT
        else -> Gravity.CENTER_HORIZONTAL
    }
    // A missing or unknown alignment centers the text on that axis.
    gravity = vAlign or hAlign

    // Apply side padding separately, so that the default left/right padding is included unless it's overridden.
    val defaultPadding = context.resources.getDimensionPixelSize(Dimens.cg_standard_item_side_margin)
    applyPadding(text?.margins, defaultPadding)
}
