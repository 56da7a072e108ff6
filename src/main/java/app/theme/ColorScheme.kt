package app.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/**
 * The design system's colour tokens (see ThemeColors: light, dark and crazy schemes built from the
 * light_/dark_/crazy_ colour resources). The tokens arrive as packed [Color] values (Color.value bits) so that
 * ThemeColors, which is Java, can build a scheme; the named colours below are what the screens read.
 */
@Immutable
class ColorScheme(
    baseInkMain: Long,
    baseInkMainOffset: Long,
    baseInkInverse: Long,
    baseInkInverseOffset: Long,
    baseInkSubtle: Long,
    baseInkSelected: Long,
    baseSurfaceLarge: Long,
    baseSurfaceMedium: Long,
    baseSurfaceSmall: Long,
    baseSurfaceMini: Long,
    baseSurfaceInverse: Long,
    baseOverlayVerySoft: Long,
    baseOverlaySoft: Long,
    baseOverlayStrong: Long,
    baseOverlayVeryStrong: Long,
    specialInkDarkFixed: Long,
    specialInkSuccessMain: Long,
    specialInkSuccessInverse: Long,
    specialInkErrorMain: Long,
    specialInkErrorInverse: Long,
    specialInkLightFixed: Long,
    specialSurfaceBrand: Long,
    specialSurfaceSolid1: Long,
    specialSurfaceSolid2: Long,
    specialSurfaceSolid3: Long,
    specialSurfaceSolid4: Long,
    specialSurfaceSolid5: Long,
    specialOverlayTrans1: Long,
    specialOverlayTrans2: Long,
    specialOverlayTrans3: Long,
    specialOverlayTrans4: Long,
    specialOverlayTrans5: Long,
    specialOverlayTrans6: Long,
    interactiveBasePressLarge: Long,
    interactiveBasePressMedium: Long,
    interactiveBasePressSmall: Long,
    interactiveBasePressMini: Long,
    interactiveBasePressInverse: Long,
    interactiveBaseFocusLarge: Long,
    interactiveBaseFocusMedium: Long,
    interactiveBaseFocusSmall: Long,
    interactiveBaseFocusMini: Long,
    interactiveBaseFocusInverse: Long,
    interactiveSpecialPressBrand: Long,
    interactiveSpecialPressSolid1: Long,
    interactiveSpecialPressSolid2: Long,
    interactiveSpecialPressSolid3: Long,
    interactiveSpecialPressSolid4: Long,
    interactiveSpecialPressSolid5: Long,
    interactiveSpecialFocusBrand: Long,
    interactiveSpecialFocusSolid1: Long,
    interactiveSpecialFocusSolid2: Long,
    interactiveSpecialFocusSolid3: Long,
    interactiveSpecialFocusSolid4: Long,
    interactiveSpecialFocusSolid5: Long,
    interactiveHeadline: Long,
) {
    @get:JvmName("getPrimary")
    val primary: Color = Color(baseInkMain.toULong())
    @get:JvmName("getSecondary")
    val secondary: Color = Color(baseInkMainOffset.toULong())
    @get:JvmName("getInverse")
    val inverse: Color = Color(baseInkInverse.toULong())
    val invertedHigh: Color = Color(baseInkInverse.toULong())
    val onPrimary: Color = Color(baseInkInverse.toULong())
    val onSurface: Color = Color(baseInkMain.toULong())
    val foreground: Color = Color(baseInkMain.toULong())
    val iconPrimary: Color = Color(baseInkMain.toULong())
    val iconColor: Color = Color(baseInkMain.toULong())
    val inkMain: Color = Color(baseInkMain.toULong())
    val inkSecondary: Color = Color(baseInkMainOffset.toULong())
    val onSurfaceVariant: Color = Color(baseInkSubtle.toULong())
    val secondaryText: Color = Color(baseInkSubtle.toULong())
    val iconDisabled: Color = Color(baseInkSubtle.toULong())
    val contentDisabled: Color = Color(baseInkSubtle.toULong())
    val background: Color = Color(baseSurfaceLarge.toULong())
    val backgroundColor: Color = Color(baseSurfaceLarge.toULong())
    val sheetBackground: Color = Color(baseSurfaceLarge.toULong())
    val surfaceContainerLowest: Color = Color(baseSurfaceLarge.toULong())
    val surface: Color = Color(baseSurfaceMedium.toULong())
    val surfaceSecondaryMain: Color = Color(baseSurfaceMedium.toULong())
    val secondaryContainer: Color = Color(baseSurfaceSmall.toULong())
    val surfaceTertiaryMain: Color = Color(baseSurfaceSmall.toULong())
    val surface3: Color = Color(baseSurfaceSmall.toULong())
    val buttonContainer: Color = Color(baseSurfaceInverse.toULong())
    val buttonBackground: Color = Color(baseSurfaceInverse.toULong())
    val buttonContent: Color = Color(baseInkInverse.toULong())
    val contentEnabled: Color = Color(baseInkInverse.toULong())
    val divider: Color = Color(baseOverlaySoft.toULong())
    val border: Color = Color(baseOverlaySoft.toULong())
    val accent: Color = Color(specialSurfaceBrand.toULong())
    val brandAccent: Color = Color(specialSurfaceBrand.toULong())
    val progressIndicator: Color = Color(specialSurfaceBrand.toULong())
    val valueOn: Color = Color(specialSurfaceBrand.toULong())
    val lush: Color = Color(specialSurfaceBrand.toULong())
    val error: Color = Color(specialInkErrorMain.toULong())
    val success: Color = Color(specialInkSuccessMain.toULong())
    val positive: Color = Color(specialInkSuccessMain.toULong())
    val warning: Color = Color(specialSurfaceSolid3.toULong())
}
