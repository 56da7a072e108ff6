package unit

import androidx.compose.ui.unit.TextUnit

/** The size as a number for TextView.setTextSize, whose default unit is sp like the design system's font sizes. */
fun TextUnit.toTextSize(): Float = value
