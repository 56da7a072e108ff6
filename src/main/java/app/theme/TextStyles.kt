package app.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit

/** Builds the design system's text styles for RDSTypography (Java, which cannot call TextStyle's constructor). */
object TextStyles {
    @JvmStatic
    @JvmName("textStyle")
    fun textStyle(color: Color, fontSize: TextUnit, fontWeight: FontWeight, centered: Boolean): TextStyle =
        TextStyle(
            color = color,
            fontSize = fontSize,
            fontWeight = fontWeight,
            textAlign = if (centered) TextAlign.Center else TextAlign.Unspecified,
        )

    @JvmStatic
    @JvmName("textStyle")
    fun textStyle(fontSize: TextUnit, fontWeight: FontWeight, centered: Boolean): TextStyle =
        textStyle(Color.Unspecified, fontSize, fontWeight, centered)
}
