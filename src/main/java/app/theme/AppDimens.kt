package app.theme

import android.content.res.Resources
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The design system's fixed sizes and text styles, one value per name (RdsTheme.typography, .dimensions, .dimens,
 * .spacing and .sizes all read this object; RDSShapes builds the theme's corner shapes from it).
 */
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

    // Spacing scale
    val xSmall: Dp = 4.dp
    val small: Dp = 8.dp
    val medium: Dp = 16.dp
    val large: Dp = 24.dp
    val spacingSmall: Dp = small
    val spacingMedium: Dp = medium
    val spacingLarge: Dp = large
    val spacingExtraLarge: Dp = 32.dp
    val spacingHuge: Dp = 48.dp
    val spacing: Dp = small
    val itemSpacing: Dp = small
    val iconSpacing: Dp = 12.dp
    val iconTextSpacing: Dp = small
    val iconEndPadding: Dp = 12.dp
    val textSpacing: Dp = xSmall
    val subtitleSpacing: Dp = xSmall
    val thin: Dp = 1.dp
    val borderWidth: Dp = thin
    val radius: Dp = cornerRadiusSmall

    // Paddings
    val horizontalPadding: Dp = medium
    val verticalPadding: Dp = 12.dp
    val horizontal: Dp = medium
    val vertical: Dp = small
    val phoneHorizontalPadding: Dp = medium
    val tabletHorizontalPadding: Dp = 32.dp
    val endPaddingExtra: Dp = small
    val topPadding: Dp = medium
    val paddingStart: Dp = medium
    val paddingTop: Dp = medium
    val bottomPadding: Dp = medium
    val contentHorizontal: Dp = medium
    val contentTop: Dp = medium
    val contentBottom: Dp = large
    val notificationPadding: Dp = medium
    val progressPadding: Dp = small

    // Component sizes
    val iconSize: Dp = 24.dp
    val iconButtonSize: Dp = 48.dp
    val imageSize: Dp = 48.dp
    val imageWidth: Dp = 80.dp
    val imageHeight: Dp = 180.dp
    val rowHeight: Dp = 64.dp
    val headerSize: Dp = 56.dp
    val progressHeight: Dp = 2.dp
    val bottomBarHeight: Dp = 56.dp
    val notificationMinHeight: Dp = 56.dp
    val buttonHeight: Dp = stickyButtonHeight
    val buttonHorizontalPadding: Dp = medium
    val buttonTopPadding: Dp = small
    val buttonBottomPadding: Dp = small
    val buttonCornerRadius: Dp = large
    val maxButtonRowWidth: Dp = 480.dp
    val dragHandleMinHeight: Dp = large
    val dragHandlePadding: Dp = small
    val sheetTopSpacing: Dp = spacingHuge
    val sheetMaxWidth: Dp = 640.dp

    // Text styles
    val caption: TextStyle = TextStyle(fontSize = 12.sp)
    val body: TextStyle = TextStyle(fontSize = 16.sp)
    val bodyText: TextStyle = body
    val bodyMedium: TextStyle = TextStyle(fontSize = 14.sp)
    val textStyle: TextStyle = bodyMedium
    val settingValue: TextStyle = bodyMedium
    val subtitle: TextStyle = bodyMedium
    val labelLarge: TextStyle = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.Medium)
    val buttonLabel: TextStyle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold)
    val settingTitle: TextStyle = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Medium)
    val sectionHeader: TextStyle = TextStyle(fontSize = 18.sp, fontWeight = FontWeight.Bold)
    val title: TextStyle = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold)
    val h5: TextStyle = title
    val headlineSmall: TextStyle = TextStyle(fontSize = 22.sp, fontWeight = FontWeight.Bold)
    val headline: TextStyle = TextStyle(fontSize = 25.sp, fontWeight = FontWeight.Bold)
    val headlineLarge: TextStyle = TextStyle(fontSize = 32.sp, fontWeight = FontWeight.Bold)

    @Composable
    fun secondarySemiBold(): TextStyle =
        TextStyle(color = RdsTheme.colors.secondary, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)

    val whiteSize6Bold: TextStyle
        @Composable
        get() = RDSTypography.INSTANCE.getWhiteSize6Bold(currentComposer, 0)

    val graySize3Regular: TextStyle
        @Composable
        get() = RDSTypography.INSTANCE.getGraySize3Regular(currentComposer, 0)

    /** Height of the device's screen in pixels. */
    fun deviceHeight(): Int = Resources.getSystem().displayMetrics.heightPixels
}
