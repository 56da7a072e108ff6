package app.theme

import android.content.res.Resources
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The design system's fixed sizes (RdsTheme.typography; RDSShapes builds the theme's corner shapes from them). */
object AppDimens {
    val instance: AppDimens
        get() = this

    @get:JvmName("getCornerRadiusExtraSmall")
    val cornerRadiusExtraSmall: Dp = 4.dp

    @get:JvmName("getCornerRadiusSmall")
    val cornerRadiusSmall: Dp = 8.dp

    @get:JvmName("getCornerRadiusMedium")
    val cornerRadiusMedium: Dp = 12.dp

    @get:JvmName("getCornerRadiusLarge")
    val cornerRadiusLarge: Dp = 16.dp

    @get:JvmName("getCornerRadiusExtraLarge")
    val cornerRadiusExtraLarge: Dp = 28.dp

    val sheetCornerRadius: Dp = cornerRadiusLarge

    val cornerRadius: Dp = cornerRadiusExtraSmall

    val bottomSpacing: Dp = 16.dp

    val stickyButtonTopPadding: Dp = 16.dp

    val stickyButtonHeight: Dp = 48.dp

    val stickyButtonBottomPadding: Dp = 16.dp

    val whiteSize6Bold: TextStyle
        @Composable
        get() = RDSTypography.INSTANCE.getWhiteSize6Bold(currentComposer, 0)

    val graySize3Regular: TextStyle
        @Composable
        get() = RDSTypography.INSTANCE.getGraySize3Regular(currentComposer, 0)

    /** Height of the device's screen in pixels. */
    fun deviceHeight(): Int = Resources.getSystem().displayMetrics.heightPixels
}
