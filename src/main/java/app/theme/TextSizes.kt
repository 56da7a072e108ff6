package app.theme

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * The design system's font sizes as Compose [TextUnit]s, for Kotlin code. FontSizes (Java, used by RDSTypography) keeps
 * the same sizes in their packed form; Kotlin callers import this object as FontSizes.
 */
object TextSizes {
    val textSize14: TextUnit = 14.sp
    val textSize16: TextUnit = 16.sp
    val textSize18: TextUnit = 18.sp
    val textSize20: TextUnit = 20.sp
    val textSize22: TextUnit = 22.sp
    val label: TextUnit = textSize14
    val button: TextUnit = textSize16
    val buttonLabel: TextUnit = textSize16
    val bodyTextSize: TextUnit = textSize14
    val medium: TextUnit = textSize16
    val titleTextSize: TextUnit = textSize16
    val headerTextSize: TextUnit = textSize22
    val bodyLineHeight: TextUnit = 24.sp
}
