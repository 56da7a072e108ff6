package app.theme;

import Q.a_2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.ui.graphics.o0_2;
import app.resources.ColorResources;

public abstract class ThemeColors {
    private static final ProvidableCompositionLocal LocalRdsColors = CompositionLocalKt.staticCompositionLocalOf(ThemeColors::defaultColorScheme);

    private static final ColorScheme defaultColorScheme() {
        o0_2.a_2 palette = o0_2.b;
        return new ColorScheme(
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                palette.e(),
                null
        );
    }

    public static final ProvidableCompositionLocal getLocalRdsColors() {
        return LocalRdsColors;
    }

    public static final ColorScheme crazyColorScheme(Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(611461341, changed, -1, "com.pelmeza.rds.theme.rdsCrazyColorScheme (Colors.kt:157)");
        }
        long baseInkMain = a_2.a(ColorResources.crazy_base_ink_main, composer, 0);
        long baseInkMainOffset = a_2.a(ColorResources.crazy_base_ink_main_offset, composer, 0);
        long baseInkInverse = a_2.a(ColorResources.crazy_base_ink_inverse, composer, 0);
        long baseInkInverseOffset = a_2.a(ColorResources.crazy_base_ink_inverse_offset, composer, 0);
        long baseInkSubtle = a_2.a(ColorResources.crazy_base_ink_subtle, composer, 0);
        long baseInkSelected = a_2.a(ColorResources.crazy_base_ink_selected, composer, 0);
        long baseSurfaceLarge = a_2.a(ColorResources.crazy_base_surface_large, composer, 0);
        long baseSurfaceMedium = a_2.a(ColorResources.crazy_base_surface_medium, composer, 0);
        long baseSurfaceMini = a_2.a(ColorResources.crazy_base_surface_mini, composer, 0);
        long baseSurfaceInverse = a_2.a(ColorResources.crazy_base_surface_inverse, composer, 0);
        long baseSurfaceSmall = a_2.a(ColorResources.crazy_base_surface_small, composer, 0);
        long baseOverlayVerySoft = a_2.a(ColorResources.crazy_base_overlay_very_soft, composer, 0);
        long baseOverlaySoft = a_2.a(ColorResources.crazy_base_overlay_soft, composer, 0);
        long baseOverlayStrong = a_2.a(ColorResources.crazy_base_overlay_strong, composer, 0);
        long baseOverlayVeryStrong = a_2.a(ColorResources.crazy_base_overlay_very_strong, composer, 0);
        long specialInkDarkFixed = a_2.a(ColorResources.crazy_special_ink_dark_fixed, composer, 0);
        long specialInkSuccessMain = a_2.a(ColorResources.crazy_special_ink_success_main, composer, 0);
        long specialInkSuccessInverse = a_2.a(ColorResources.crazy_special_ink_success_inverse, composer, 0);
        long specialInkErrorMain = a_2.a(ColorResources.crazy_special_ink_error_main, composer, 0);
        long specialInkErrorInverse = a_2.a(ColorResources.crazy_special_ink_error_inverse, composer, 0);
        long specialInkLightFixed = a_2.a(ColorResources.crazy_special_ink_light_fixed, composer, 0);
        long specialSurfaceBrand = a_2.a(ColorResources.crazy_special_surface_brand, composer, 0);
        long specialSurfaceSolid1 = a_2.a(ColorResources.crazy_special_surface_solid_1, composer, 0);
        long specialSurfaceSolid2 = a_2.a(ColorResources.crazy_special_surface_solid_2, composer, 0);
        long specialSurfaceSolid3 = a_2.a(ColorResources.crazy_special_surface_solid_3, composer, 0);
        long specialSurfaceSolid4 = a_2.a(ColorResources.crazy_special_surface_solid_4, composer, 0);
        long specialSurfaceSolid5 = a_2.a(ColorResources.crazy_special_surface_solid_5, composer, 0);
        long specialOverlayTrans1 = a_2.a(ColorResources.crazy_special_overlay_trans_1, composer, 0);
        long specialOverlayTrans2 = a_2.a(ColorResources.crazy_special_overlay_trans_2, composer, 0);
        long specialOverlayTrans3 = a_2.a(ColorResources.crazy_special_overlay_trans_3, composer, 0);
        long specialOverlayTrans4 = a_2.a(ColorResources.crazy_special_overlay_trans_4, composer, 0);
        long specialOverlayTrans5 = a_2.a(ColorResources.crazy_special_overlay_trans_5, composer, 0);
        long specialOverlayTrans6 = a_2.a(ColorResources.crazy_special_overlay_trans_6, composer, 0);
        long interactiveBasePressLarge = a_2.a(ColorResources.crazy_interactive_base_press_large, composer, 0);
        long interactiveBasePressMedium = a_2.a(ColorResources.crazy_interactive_base_press_medium, composer, 0);
        long interactiveBasePressSmall = a_2.a(ColorResources.crazy_interactive_base_press_small, composer, 0);
        long interactiveBasePressMini = a_2.a(ColorResources.crazy_interactive_base_press_mini, composer, 0);
        long interactiveBasePressInverse = a_2.a(ColorResources.crazy_interactive_base_press_inverse, composer, 0);
        long interactiveBaseFocusLarge = a_2.a(ColorResources.crazy_interactive_base_focus_large, composer, 0);
        long interactiveBaseFocusMedium = a_2.a(ColorResources.crazy_interactive_base_focus_medium, composer, 0);
        long interactiveBaseFocusSmall = a_2.a(ColorResources.crazy_interactive_base_focus_small, composer, 0);
        long interactiveBaseFocusMini = a_2.a(ColorResources.crazy_interactive_base_focus_mini, composer, 0);
        long interactiveBaseFocusInverse = a_2.a(ColorResources.crazy_interactive_base_focus_inverse, composer, 0);
        long interactiveSpecialPressBrand = a_2.a(ColorResources.crazy_interactive_special_press_brand, composer, 0);
        long interactiveSpecialPressSolid1 = a_2.a(ColorResources.crazy_interactive_special_press_solid_1, composer, 0);
        long interactiveSpecialPressSolid2 = a_2.a(ColorResources.crazy_interactive_special_press_solid_2, composer, 0);
        long interactiveSpecialPressSolid3 = a_2.a(ColorResources.crazy_interactive_special_press_solid_3, composer, 0);
        long interactiveSpecialPressSolid4 = a_2.a(ColorResources.crazy_interactive_special_press_solid_4, composer, 0);
        long interactiveSpecialPressSolid5 = a_2.a(ColorResources.crazy_interactive_special_press_solid_5, composer, 0);
        long interactiveSpecialFocusBrand = a_2.a(ColorResources.crazy_interactive_special_focus_brand, composer, 0);
        long interactiveSpecialFocusSolid1 = a_2.a(ColorResources.crazy_interactive_special_focus_solid_1, composer, 0);
        long interactiveSpecialFocusSolid2 = a_2.a(ColorResources.crazy_interactive_special_focus_solid_2, composer, 0);
        long interactiveSpecialFocusSolid3 = a_2.a(ColorResources.crazy_interactive_special_focus_solid_3, composer, 0);
        long interactiveSpecialFocusSolid4 = a_2.a(ColorResources.crazy_interactive_special_focus_solid_4, composer, 0);
        long interactiveSpecialFocusSolid5 = a_2.a(ColorResources.crazy_interactive_special_focus_solid_5, composer, 0);
        long interactiveHeadline = a_2.a(ColorResources.crazy_interactive_headline, composer, 0);
        ColorScheme rdsCrazyColorScheme = new ColorScheme(
                baseInkMain,
                baseInkMainOffset,
                baseInkInverse,
                baseInkInverseOffset,
                baseInkSubtle,
                baseInkSelected,
                baseSurfaceLarge,
                baseSurfaceMedium,
                baseSurfaceSmall,
                baseSurfaceMini,
                baseSurfaceInverse,
                baseOverlayVerySoft,
                baseOverlaySoft,
                baseOverlayStrong,
                baseOverlayVeryStrong,
                specialInkDarkFixed,
                specialInkSuccessMain,
                specialInkSuccessInverse,
                specialInkErrorMain,
                specialInkErrorInverse,
                specialInkLightFixed,
                specialSurfaceBrand,
                specialSurfaceSolid1,
                specialSurfaceSolid2,
                specialSurfaceSolid3,
                specialSurfaceSolid4,
                specialSurfaceSolid5,
                specialOverlayTrans1,
                specialOverlayTrans2,
                specialOverlayTrans3,
                specialOverlayTrans4,
                specialOverlayTrans5,
                specialOverlayTrans6,
                interactiveBasePressLarge,
                interactiveBasePressMedium,
                interactiveBasePressSmall,
                interactiveBasePressMini,
                interactiveBasePressInverse,
                interactiveBaseFocusLarge,
                interactiveBaseFocusMedium,
                interactiveBaseFocusSmall,
                interactiveBaseFocusMini,
                interactiveBaseFocusInverse,
                interactiveSpecialPressBrand,
                interactiveSpecialPressSolid1,
                interactiveSpecialPressSolid2,
                interactiveSpecialPressSolid3,
                interactiveSpecialPressSolid4,
                interactiveSpecialPressSolid5,
                interactiveSpecialFocusBrand,
                interactiveSpecialFocusSolid1,
                interactiveSpecialFocusSolid2,
                interactiveSpecialFocusSolid3,
                interactiveSpecialFocusSolid4,
                interactiveSpecialFocusSolid5,
                interactiveHeadline,
                null
        );
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return rdsCrazyColorScheme;
    }

    public static final ColorScheme darkColorScheme(Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1102758968, changed, -1, "com.pelmeza.rds.theme.rdsDarkColorScheme (Colors.kt:12)");
        }
        long baseInkMain = a_2.a(ColorResources.dark_base_ink_main, composer, 0);
        long baseInkMainOffset = a_2.a(ColorResources.dark_base_ink_main_offset, composer, 0);
        long baseInkInverse = a_2.a(ColorResources.dark_base_ink_inverse, composer, 0);
        long baseInkInverseOffset = a_2.a(ColorResources.dark_base_ink_inverse_offset, composer, 0);
        long baseInkSubtle = a_2.a(ColorResources.dark_base_ink_subtle, composer, 0);
        long baseInkSelected = a_2.a(ColorResources.dark_base_ink_selected, composer, 0);
        long baseSurfaceLarge = a_2.a(ColorResources.dark_base_surface_large, composer, 0);
        long baseSurfaceMedium = a_2.a(ColorResources.dark_base_surface_medium, composer, 0);
        long baseSurfaceSmall = a_2.a(ColorResources.dark_base_surface_small, composer, 0);
        long baseSurfaceMini = a_2.a(ColorResources.dark_base_surface_mini, composer, 0);
        long baseSurfaceInverse = a_2.a(ColorResources.dark_base_surface_inverse, composer, 0);
        long baseOverlayVerySoft = a_2.a(ColorResources.dark_base_overlay_very_soft, composer, 0);
        long baseOverlaySoft = a_2.a(ColorResources.dark_base_overlay_soft, composer, 0);
        long baseOverlayStrong = a_2.a(ColorResources.dark_base_overlay_strong, composer, 0);
        long baseOverlayVeryStrong = a_2.a(ColorResources.dark_base_overlay_very_strong, composer, 0);
        long specialInkDarkFixed = a_2.a(ColorResources.dark_special_ink_dark_fixed, composer, 0);
        long specialInkSuccessMain = a_2.a(ColorResources.dark_special_ink_success_main, composer, 0);
        long specialInkSuccessInverse = a_2.a(ColorResources.dark_special_ink_success_inverse, composer, 0);
        long specialInkErrorMain = a_2.a(ColorResources.dark_special_ink_error_main, composer, 0);
        long specialInkErrorInverse = a_2.a(ColorResources.dark_special_ink_error_inverse, composer, 0);
        long specialInkLightFixed = a_2.a(ColorResources.dark_special_ink_light_fixed, composer, 0);
        long specialSurfaceBrand = a_2.a(ColorResources.dark_special_surface_brand, composer, 0);
        long specialSurfaceSolid1 = a_2.a(ColorResources.dark_special_surface_solid_1, composer, 0);
        long specialSurfaceSolid2 = a_2.a(ColorResources.dark_special_surface_solid_2, composer, 0);
        long specialSurfaceSolid3 = a_2.a(ColorResources.dark_special_surface_solid_3, composer, 0);
        long specialSurfaceSolid4 = a_2.a(ColorResources.dark_special_surface_solid_4, composer, 0);
        long specialSurfaceSolid5 = a_2.a(ColorResources.dark_special_surface_solid_5, composer, 0);
        long specialOverlayTrans1 = a_2.a(ColorResources.dark_special_overlay_trans_1, composer, 0);
        long specialOverlayTrans2 = a_2.a(ColorResources.dark_special_overlay_trans_2, composer, 0);
        long specialOverlayTrans3 = a_2.a(ColorResources.dark_special_overlay_trans_3, composer, 0);
        long specialOverlayTrans4 = a_2.a(ColorResources.dark_special_overlay_trans_4, composer, 0);
        long specialOverlayTrans5 = a_2.a(ColorResources.dark_special_overlay_trans_5, composer, 0);
        long specialOverlayTrans6 = a_2.a(ColorResources.dark_special_overlay_trans_6, composer, 0);
        long interactiveBasePressLarge = a_2.a(ColorResources.dark_interactive_base_press_large, composer, 0);
        long interactiveBasePressMedium = a_2.a(ColorResources.dark_interactive_base_press_medium, composer, 0);
        long interactiveBasePressSmall = a_2.a(ColorResources.dark_interactive_base_press_small, composer, 0);
        long interactiveBasePressMini = a_2.a(ColorResources.dark_interactive_base_press_mini, composer, 0);
        long interactiveBasePressInverse = a_2.a(ColorResources.dark_interactive_base_press_inverse, composer, 0);
        long interactiveBaseFocusLarge = a_2.a(ColorResources.dark_interactive_base_focus_large, composer, 0);
        long interactiveBaseFocusMedium = a_2.a(ColorResources.dark_interactive_base_focus_medium, composer, 0);
        long interactiveBaseFocusSmall = a_2.a(ColorResources.dark_interactive_base_focus_small, composer, 0);
        long interactiveBaseFocusMini = a_2.a(ColorResources.dark_interactive_base_focus_mini, composer, 0);
        long interactiveBaseFocusInverse = a_2.a(ColorResources.dark_interactive_base_focus_inverse, composer, 0);
        long interactiveSpecialPressBrand = a_2.a(ColorResources.dark_interactive_special_press_brand, composer, 0);
        long interactiveSpecialPressSolid1 = a_2.a(ColorResources.dark_interactive_special_press_solid_1, composer, 0);
        long interactiveSpecialPressSolid2 = a_2.a(ColorResources.dark_interactive_special_press_solid_2, composer, 0);
        long interactiveSpecialPressSolid3 = a_2.a(ColorResources.dark_interactive_special_press_solid_3, composer, 0);
        long interactiveSpecialPressSolid4 = a_2.a(ColorResources.dark_interactive_special_press_solid_4, composer, 0);
        long interactiveSpecialPressSolid5 = a_2.a(ColorResources.dark_interactive_special_press_solid_5, composer, 0);
        long interactiveSpecialFocusBrand = a_2.a(ColorResources.dark_interactive_special_focus_brand, composer, 0);
        long interactiveSpecialFocusSolid1 = a_2.a(ColorResources.dark_interactive_special_focus_solid_1, composer, 0);
        long interactiveSpecialFocusSolid2 = a_2.a(ColorResources.dark_interactive_special_focus_solid_2, composer, 0);
        long interactiveSpecialFocusSolid3 = a_2.a(ColorResources.dark_interactive_special_focus_solid_3, composer, 0);
        long interactiveSpecialFocusSolid4 = a_2.a(ColorResources.dark_interactive_special_focus_solid_4, composer, 0);
        long interactiveSpecialFocusSolid5 = a_2.a(ColorResources.dark_interactive_special_focus_solid_5, composer, 0);
        long interactiveHeadline = a_2.a(ColorResources.dark_interactive_headline, composer, 0);
        ColorScheme rdsDarkColorScheme = new ColorScheme(
                baseInkMain,
                baseInkMainOffset,
                baseInkInverse,
                baseInkInverseOffset,
                baseInkSubtle,
                baseInkSelected,
                baseSurfaceLarge,
                baseSurfaceMedium,
                baseSurfaceSmall,
                baseSurfaceMini,
                baseSurfaceInverse,
                baseOverlayVerySoft,
                baseOverlaySoft,
                baseOverlayStrong,
                baseOverlayVeryStrong,
                specialInkDarkFixed,
                specialInkSuccessMain,
                specialInkSuccessInverse,
                specialInkErrorMain,
                specialInkErrorInverse,
                specialInkLightFixed,
                specialSurfaceBrand,
                specialSurfaceSolid1,
                specialSurfaceSolid2,
                specialSurfaceSolid3,
                specialSurfaceSolid4,
                specialSurfaceSolid5,
                specialOverlayTrans1,
                specialOverlayTrans2,
                specialOverlayTrans3,
                specialOverlayTrans4,
                specialOverlayTrans5,
                specialOverlayTrans6,
                interactiveBasePressLarge,
                interactiveBasePressMedium,
                interactiveBasePressSmall,
                interactiveBasePressMini,
                interactiveBasePressInverse,
                interactiveBaseFocusLarge,
                interactiveBaseFocusMedium,
                interactiveBaseFocusSmall,
                interactiveBaseFocusMini,
                interactiveBaseFocusInverse,
                interactiveSpecialPressBrand,
                interactiveSpecialPressSolid1,
                interactiveSpecialPressSolid2,
                interactiveSpecialPressSolid3,
                interactiveSpecialPressSolid4,
                interactiveSpecialPressSolid5,
                interactiveSpecialFocusBrand,
                interactiveSpecialFocusSolid1,
                interactiveSpecialFocusSolid2,
                interactiveSpecialFocusSolid3,
                interactiveSpecialFocusSolid4,
                interactiveSpecialFocusSolid5,
                interactiveHeadline,
                null
        );
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return rdsDarkColorScheme;
    }
}
