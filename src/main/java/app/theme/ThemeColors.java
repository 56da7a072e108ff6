/*
 * Supplies a colour scheme to Compose UI. A static composition local carries a ColorScheme, and it
 * falls back to a scheme filled with one colour when no value has been provided. Three builders,
 * crazy, dark and light, each look up 56 colour resources under their own name prefix and pack
 * them into a new ColorScheme. All three use one shared argument order. Every lookup takes the
 * caller's Composer, so the builders can only run inside composition.
 */
package app.theme;

import androidx.compose.ui.res.ColorResources_androidKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.ui.graphics.ColorKt;
import app.resources.ColorResources;

/**
 * Every member is static, so the class acts as a namespace; because it is abstract, it cannot be
 * constructed directly.
 */
public abstract class ThemeColors {
    /**
     * This is a static composition local: when the provided value changes, Compose recomposes all
     * content under the provider instead of tracking individual readers. A read with no provider
     * above it gets the result of defaultColorScheme and does not fail.
     */
    private static final ProvidableCompositionLocal LocalRdsColors = CompositionLocalKt.staticCompositionLocalOf(ThemeColors::defaultColorScheme);

    /**
     * The fallback scheme, used only when no value has been provided. All 56 slots get the same
     * colour, so a screen composed without a provider still draws, but its text and surfaces
     * cannot be told apart.
     */
    private static final ColorScheme defaultColorScheme() {
        // The colour is made once per call and reused for every argument, so all slots hold the
        // identical packed long.
        long palette = ColorKt.Color(0xFF888888L); // Color.Gray
        // This list has 56 arguments, the same count as each resource-backed builder below,
        // because all of them call the same constructor. Adding or removing a ColorScheme slot
        // means changing this list as well.
        return new ColorScheme(
                palette,
                palette,
                palette,
                palette,
                palette,
                palette,
                palette,
                palette,
                palette,
                palette,
                palette,
                palette,
                palette,
                palette,
                palette,
                palette,
                palette,
                palette,
                palette,
                palette,
                palette,
                palette,
                palette,
                palette,
                palette,
                palette,
                palette,
                palette,
                palette,
                palette,
                palette,
                palette,
                palette,
                palette,
                palette,
                palette,
                palette,
                palette,
                palette,
                palette,
                palette,
                palette,
                palette,
                palette,
                palette,
                palette,
                palette,
                palette,
                palette,
                palette,
                palette,
                palette,
                palette,
                palette,
                palette,
                palette
        );
    }

    /**
     * Returns the same static object on every call. Composition locals are matched by identity, so
     * providing a scheme and reading it must both go through this object; a separately created
     * local would never see the value.
     */
    public static final ProvidableCompositionLocal getLocalRdsColors() {
        return LocalRdsColors;
    }

    /**
     * Builds a scheme from the crazy_ colour resources. It has to run inside composition because
     * every lookup takes the caller's composer. The changed flags go only to the tracer and have
     * no effect on which colours come back. Colours are resolved again each time the method runs,
     * and every call constructs a new ColorScheme.
     */
    public static final ColorScheme crazyColorScheme(Composer composer, int changed) {
        // Trace start and end sit behind the same check, so nothing is recorded unless the
        // composer reports tracing in progress; the label string goes to the tracer as given.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(611461341, changed, -1, "com.pelmeza.rds.theme.rdsCrazyColorScheme (Colors.kt:157)");
        }
        // Base inks fill constructor slots 1 to 6 in this order: main, main offset, inverse,
        // inverse offset, subtle, selected.
        long baseInkMain = ColorResources_androidKt.colorResource(ColorResources.crazy_base_ink_main, composer, 0);
        long baseInkMainOffset = ColorResources_androidKt.colorResource(ColorResources.crazy_base_ink_main_offset, composer, 0);
        long baseInkInverse = ColorResources_androidKt.colorResource(ColorResources.crazy_base_ink_inverse, composer, 0);
        long baseInkInverseOffset = ColorResources_androidKt.colorResource(ColorResources.crazy_base_ink_inverse_offset, composer, 0);
        long baseInkSubtle = ColorResources_androidKt.colorResource(ColorResources.crazy_base_ink_subtle, composer, 0);
        long baseInkSelected = ColorResources_androidKt.colorResource(ColorResources.crazy_base_ink_selected, composer, 0);
        // Base surfaces go to slots 7 to 11 as large, medium, small, mini, inverse. Here mini and
        // inverse are read before small, unlike the dark and light builders. Each value is passed
        // by its variable name, so read order does not decide the slot; only the constructor's
        // argument order does.
        long baseSurfaceLarge = ColorResources_androidKt.colorResource(ColorResources.crazy_base_surface_large, composer, 0);
        long baseSurfaceMedium = ColorResources_androidKt.colorResource(ColorResources.crazy_base_surface_medium, composer, 0);
        long baseSurfaceMini = ColorResources_androidKt.colorResource(ColorResources.crazy_base_surface_mini, composer, 0);
        long baseSurfaceInverse = ColorResources_androidKt.colorResource(ColorResources.crazy_base_surface_inverse, composer, 0);
        long baseSurfaceSmall = ColorResources_androidKt.colorResource(ColorResources.crazy_base_surface_small, composer, 0);
        // The four base overlays take slots 12 to 15, from very soft to very strong, in the same
        // order they are read.
        long baseOverlayVerySoft = ColorResources_androidKt.colorResource(ColorResources.crazy_base_overlay_very_soft, composer, 0);
        long baseOverlaySoft = ColorResources_androidKt.colorResource(ColorResources.crazy_base_overlay_soft, composer, 0);
        long baseOverlayStrong = ColorResources_androidKt.colorResource(ColorResources.crazy_base_overlay_strong, composer, 0);
        long baseOverlayVeryStrong = ColorResources_androidKt.colorResource(ColorResources.crazy_base_overlay_very_strong, composer, 0);
        // Special inks fill slots 16 to 21 in this order: dark fixed, success main, success
        // inverse, error main, error inverse, light fixed.
        long specialInkDarkFixed = ColorResources_androidKt.colorResource(ColorResources.crazy_special_ink_dark_fixed, composer, 0);
        long specialInkSuccessMain = ColorResources_androidKt.colorResource(ColorResources.crazy_special_ink_success_main, composer, 0);
        long specialInkSuccessInverse = ColorResources_androidKt.colorResource(ColorResources.crazy_special_ink_success_inverse, composer, 0);
        long specialInkErrorMain = ColorResources_androidKt.colorResource(ColorResources.crazy_special_ink_error_main, composer, 0);
        long specialInkErrorInverse = ColorResources_androidKt.colorResource(ColorResources.crazy_special_ink_error_inverse, composer, 0);
        long specialInkLightFixed = ColorResources_androidKt.colorResource(ColorResources.crazy_special_ink_light_fixed, composer, 0);
        // The brand surface is slot 22, and solids 1 to 5 follow in slots 23 to 27 in numeric
        // order.
        long specialSurfaceBrand = ColorResources_androidKt.colorResource(ColorResources.crazy_special_surface_brand, composer, 0);
        long specialSurfaceSolid1 = ColorResources_androidKt.colorResource(ColorResources.crazy_special_surface_solid_1, composer, 0);
        long specialSurfaceSolid2 = ColorResources_androidKt.colorResource(ColorResources.crazy_special_surface_solid_2, composer, 0);
        long specialSurfaceSolid3 = ColorResources_androidKt.colorResource(ColorResources.crazy_special_surface_solid_3, composer, 0);
        long specialSurfaceSolid4 = ColorResources_androidKt.colorResource(ColorResources.crazy_special_surface_solid_4, composer, 0);
        long specialSurfaceSolid5 = ColorResources_androidKt.colorResource(ColorResources.crazy_special_surface_solid_5, composer, 0);
        // The six translucent overlays map one to one onto slots 28 to 33, so overlay k lands in
        // slot 27 + k; for example, overlay 4 is slot 31.
        long specialOverlayTrans1 = ColorResources_androidKt.colorResource(ColorResources.crazy_special_overlay_trans_1, composer, 0);
        long specialOverlayTrans2 = ColorResources_androidKt.colorResource(ColorResources.crazy_special_overlay_trans_2, composer, 0);
        long specialOverlayTrans3 = ColorResources_androidKt.colorResource(ColorResources.crazy_special_overlay_trans_3, composer, 0);
        long specialOverlayTrans4 = ColorResources_androidKt.colorResource(ColorResources.crazy_special_overlay_trans_4, composer, 0);
        long specialOverlayTrans5 = ColorResources_androidKt.colorResource(ColorResources.crazy_special_overlay_trans_5, composer, 0);
        long specialOverlayTrans6 = ColorResources_androidKt.colorResource(ColorResources.crazy_special_overlay_trans_6, composer, 0);
        // Base press colours take slots 34 to 38 in the same size order as the base surfaces in
        // slots 7 to 11. The press colour for the surface in slot n is therefore in slot n + 27;
        // for example, small surface 9 pairs with press small 36.
        long interactiveBasePressLarge = ColorResources_androidKt.colorResource(ColorResources.crazy_interactive_base_press_large, composer, 0);
        long interactiveBasePressMedium = ColorResources_androidKt.colorResource(ColorResources.crazy_interactive_base_press_medium, composer, 0);
        long interactiveBasePressSmall = ColorResources_androidKt.colorResource(ColorResources.crazy_interactive_base_press_small, composer, 0);
        long interactiveBasePressMini = ColorResources_androidKt.colorResource(ColorResources.crazy_interactive_base_press_mini, composer, 0);
        long interactiveBasePressInverse = ColorResources_androidKt.colorResource(ColorResources.crazy_interactive_base_press_inverse, composer, 0);
        // Base focus colours take slots 39 to 43 in the same size order, so the focus colour for
        // the surface in slot n is in slot n + 32; for example, medium surface 8 pairs with focus
        // medium 40.
        long interactiveBaseFocusLarge = ColorResources_androidKt.colorResource(ColorResources.crazy_interactive_base_focus_large, composer, 0);
        long interactiveBaseFocusMedium = ColorResources_androidKt.colorResource(ColorResources.crazy_interactive_base_focus_medium, composer, 0);
        long interactiveBaseFocusSmall = ColorResources_androidKt.colorResource(ColorResources.crazy_interactive_base_focus_small, composer, 0);
        long interactiveBaseFocusMini = ColorResources_androidKt.colorResource(ColorResources.crazy_interactive_base_focus_mini, composer, 0);
        long interactiveBaseFocusInverse = ColorResources_androidKt.colorResource(ColorResources.crazy_interactive_base_focus_inverse, composer, 0);
        // Special press colours take slots 44 to 49, brand first and then solids 1 to 5. Each sits
        // 22 slots after its special surface: brand surface 22 pairs with 44, and solid 3 surface
        // 25 pairs with 47.
        long interactiveSpecialPressBrand = ColorResources_androidKt.colorResource(ColorResources.crazy_interactive_special_press_brand, composer, 0);
        long interactiveSpecialPressSolid1 = ColorResources_androidKt.colorResource(ColorResources.crazy_interactive_special_press_solid_1, composer, 0);
        long interactiveSpecialPressSolid2 = ColorResources_androidKt.colorResource(ColorResources.crazy_interactive_special_press_solid_2, composer, 0);
        long interactiveSpecialPressSolid3 = ColorResources_androidKt.colorResource(ColorResources.crazy_interactive_special_press_solid_3, composer, 0);
        long interactiveSpecialPressSolid4 = ColorResources_androidKt.colorResource(ColorResources.crazy_interactive_special_press_solid_4, composer, 0);
        long interactiveSpecialPressSolid5 = ColorResources_androidKt.colorResource(ColorResources.crazy_interactive_special_press_solid_5, composer, 0);
        // Special focus colours take slots 50 to 55 in the same brand-then-solids order, each 28
        // slots after its special surface; for example, solid 5 surface 27 pairs with 55.
        long interactiveSpecialFocusBrand = ColorResources_androidKt.colorResource(ColorResources.crazy_interactive_special_focus_brand, composer, 0);
        long interactiveSpecialFocusSolid1 = ColorResources_androidKt.colorResource(ColorResources.crazy_interactive_special_focus_solid_1, composer, 0);
        long interactiveSpecialFocusSolid2 = ColorResources_androidKt.colorResource(ColorResources.crazy_interactive_special_focus_solid_2, composer, 0);
        long interactiveSpecialFocusSolid3 = ColorResources_androidKt.colorResource(ColorResources.crazy_interactive_special_focus_solid_3, composer, 0);
        long interactiveSpecialFocusSolid4 = ColorResources_androidKt.colorResource(ColorResources.crazy_interactive_special_focus_solid_4, composer, 0);
        long interactiveSpecialFocusSolid5 = ColorResources_androidKt.colorResource(ColorResources.crazy_interactive_special_focus_solid_5, composer, 0);
        // The headline colour is slot 56, the last argument, and has no paired surface, press or
        // focus slot.
        long interactiveHeadline = ColorResources_androidKt.colorResource(ColorResources.crazy_interactive_headline, composer, 0);
        // Every one of the 56 arguments is a long, so the compiler cannot catch two swapped
        // arguments; a swap would build without error and put a colour in the wrong slot. The dark
        // and light builders pass identically named variables in identical positions, and this
        // list must keep that same order.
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
                interactiveHeadline
        );
        // The end call sits behind the same check as the start. If a resource lookup throws, the
        // exception leaves the method before this point is reached.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        // Each call returns a newly constructed scheme and nothing here keeps it, so a caller that
        // needs one instance across recompositions has to hold on to it.
        return rdsCrazyColorScheme;
    }

    /**
     * Builds a scheme from the dark_ resources and fills the same 56 slots in the same order as
     * the crazy builder; only the resource prefix differs. As there, the changed flags reach only
     * the tracer, and every lookup needs the caller's composer.
     */
    public static final ColorScheme darkColorScheme(Composer composer, int changed) {
        // Guarded like the end call just before the return, so a start without tracing active
        // records nothing.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1102758968, changed, -1, "com.pelmeza.rds.theme.rdsDarkColorScheme (Colors.kt:12)");
        }
        // Each resource name is dark_ followed by the snake_case form of its variable, as with the
        // crazy_ and light_ names. Every builder fills every slot, so a new slot needs a new
        // resource under all three prefixes.
        long baseInkMain = ColorResources_androidKt.colorResource(ColorResources.dark_base_ink_main, composer, 0);
        long baseInkMainOffset = ColorResources_androidKt.colorResource(ColorResources.dark_base_ink_main_offset, composer, 0);
        long baseInkInverse = ColorResources_androidKt.colorResource(ColorResources.dark_base_ink_inverse, composer, 0);
        long baseInkInverseOffset = ColorResources_androidKt.colorResource(ColorResources.dark_base_ink_inverse_offset, composer, 0);
        long baseInkSubtle = ColorResources_androidKt.colorResource(ColorResources.dark_base_ink_subtle, composer, 0);
        long baseInkSelected = ColorResources_androidKt.colorResource(ColorResources.dark_base_ink_selected, composer, 0);
        long baseSurfaceLarge = ColorResources_androidKt.colorResource(ColorResources.dark_base_surface_large, composer, 0);
        long baseSurfaceMedium = ColorResources_androidKt.colorResource(ColorResources.dark_base_surface_medium, composer, 0);
        // Here reads follow argument order, small then mini then inverse, so throughout this
        // method the n-th lookup fills slot n.
        long baseSurfaceSmall = ColorResources_androidKt.colorResource(ColorResources.dark_base_surface_small, composer, 0);
        long baseSurfaceMini = ColorResources_androidKt.colorResource(ColorResources.dark_base_surface_mini, composer, 0);
        long baseSurfaceInverse = ColorResources_androidKt.colorResource(ColorResources.dark_base_surface_inverse, composer, 0);
        long baseOverlayVerySoft = ColorResources_androidKt.colorResource(ColorResources.dark_base_overlay_very_soft, composer, 0);
        long baseOverlaySoft = ColorResources_androidKt.colorResource(ColorResources.dark_base_overlay_soft, composer, 0);
        long baseOverlayStrong = ColorResources_androidKt.colorResource(ColorResources.dark_base_overlay_strong, composer, 0);
        long baseOverlayVeryStrong = ColorResources_androidKt.colorResource(ColorResources.dark_base_overlay_very_strong, composer, 0);
        // For example, dark error main ink is the 19th lookup and also constructor slot 19;
        // success inverse, the 18th, is slot 18.
        long specialInkDarkFixed = ColorResources_androidKt.colorResource(ColorResources.dark_special_ink_dark_fixed, composer, 0);
        long specialInkSuccessMain = ColorResources_androidKt.colorResource(ColorResources.dark_special_ink_success_main, composer, 0);
        long specialInkSuccessInverse = ColorResources_androidKt.colorResource(ColorResources.dark_special_ink_success_inverse, composer, 0);
        long specialInkErrorMain = ColorResources_androidKt.colorResource(ColorResources.dark_special_ink_error_main, composer, 0);
        long specialInkErrorInverse = ColorResources_androidKt.colorResource(ColorResources.dark_special_ink_error_inverse, composer, 0);
        long specialInkLightFixed = ColorResources_androidKt.colorResource(ColorResources.dark_special_ink_light_fixed, composer, 0);
        long specialSurfaceBrand = ColorResources_androidKt.colorResource(ColorResources.dark_special_surface_brand, composer, 0);
        long specialSurfaceSolid1 = ColorResources_androidKt.colorResource(ColorResources.dark_special_surface_solid_1, composer, 0);
        long specialSurfaceSolid2 = ColorResources_androidKt.colorResource(ColorResources.dark_special_surface_solid_2, composer, 0);
        long specialSurfaceSolid3 = ColorResources_androidKt.colorResource(ColorResources.dark_special_surface_solid_3, composer, 0);
        long specialSurfaceSolid4 = ColorResources_androidKt.colorResource(ColorResources.dark_special_surface_solid_4, composer, 0);
        long specialSurfaceSolid5 = ColorResources_androidKt.colorResource(ColorResources.dark_special_surface_solid_5, composer, 0);
        long specialOverlayTrans1 = ColorResources_androidKt.colorResource(ColorResources.dark_special_overlay_trans_1, composer, 0);
        long specialOverlayTrans2 = ColorResources_androidKt.colorResource(ColorResources.dark_special_overlay_trans_2, composer, 0);
        long specialOverlayTrans3 = ColorResources_androidKt.colorResource(ColorResources.dark_special_overlay_trans_3, composer, 0);
        long specialOverlayTrans4 = ColorResources_androidKt.colorResource(ColorResources.dark_special_overlay_trans_4, composer, 0);
        long specialOverlayTrans5 = ColorResources_androidKt.colorResource(ColorResources.dark_special_overlay_trans_5, composer, 0);
        long specialOverlayTrans6 = ColorResources_androidKt.colorResource(ColorResources.dark_special_overlay_trans_6, composer, 0);
        // The next ten lookups fill slots 34 to 43, the five press colours first and then the five
        // focus colours, each group ordered large, medium, small, mini, inverse.
        long interactiveBasePressLarge = ColorResources_androidKt.colorResource(ColorResources.dark_interactive_base_press_large, composer, 0);
        long interactiveBasePressMedium = ColorResources_androidKt.colorResource(ColorResources.dark_interactive_base_press_medium, composer, 0);
        long interactiveBasePressSmall = ColorResources_androidKt.colorResource(ColorResources.dark_interactive_base_press_small, composer, 0);
        long interactiveBasePressMini = ColorResources_androidKt.colorResource(ColorResources.dark_interactive_base_press_mini, composer, 0);
        long interactiveBasePressInverse = ColorResources_androidKt.colorResource(ColorResources.dark_interactive_base_press_inverse, composer, 0);
        long interactiveBaseFocusLarge = ColorResources_androidKt.colorResource(ColorResources.dark_interactive_base_focus_large, composer, 0);
        long interactiveBaseFocusMedium = ColorResources_androidKt.colorResource(ColorResources.dark_interactive_base_focus_medium, composer, 0);
        long interactiveBaseFocusSmall = ColorResources_androidKt.colorResource(ColorResources.dark_interactive_base_focus_small, composer, 0);
        long interactiveBaseFocusMini = ColorResources_androidKt.colorResource(ColorResources.dark_interactive_base_focus_mini, composer, 0);
        long interactiveBaseFocusInverse = ColorResources_androidKt.colorResource(ColorResources.dark_interactive_base_focus_inverse, composer, 0);
        // The twelve special interactive lookups fill slots 44 to 55: six press colours, then six
        // focus colours, with brand first in each group.
        long interactiveSpecialPressBrand = ColorResources_androidKt.colorResource(ColorResources.dark_interactive_special_press_brand, composer, 0);
        long interactiveSpecialPressSolid1 = ColorResources_androidKt.colorResource(ColorResources.dark_interactive_special_press_solid_1, composer, 0);
        long interactiveSpecialPressSolid2 = ColorResources_androidKt.colorResource(ColorResources.dark_interactive_special_press_solid_2, composer, 0);
        long interactiveSpecialPressSolid3 = ColorResources_androidKt.colorResource(ColorResources.dark_interactive_special_press_solid_3, composer, 0);
        long interactiveSpecialPressSolid4 = ColorResources_androidKt.colorResource(ColorResources.dark_interactive_special_press_solid_4, composer, 0);
        long interactiveSpecialPressSolid5 = ColorResources_androidKt.colorResource(ColorResources.dark_interactive_special_press_solid_5, composer, 0);
        long interactiveSpecialFocusBrand = ColorResources_androidKt.colorResource(ColorResources.dark_interactive_special_focus_brand, composer, 0);
        long interactiveSpecialFocusSolid1 = ColorResources_androidKt.colorResource(ColorResources.dark_interactive_special_focus_solid_1, composer, 0);
        long interactiveSpecialFocusSolid2 = ColorResources_androidKt.colorResource(ColorResources.dark_interactive_special_focus_solid_2, composer, 0);
        long interactiveSpecialFocusSolid3 = ColorResources_androidKt.colorResource(ColorResources.dark_interactive_special_focus_solid_3, composer, 0);
        long interactiveSpecialFocusSolid4 = ColorResources_androidKt.colorResource(ColorResources.dark_interactive_special_focus_solid_4, composer, 0);
        long interactiveSpecialFocusSolid5 = ColorResources_androidKt.colorResource(ColorResources.dark_interactive_special_focus_solid_5, composer, 0);
        // This is the 56th and last lookup, matching the final constructor argument.
        long interactiveHeadline = ColorResources_androidKt.colorResource(ColorResources.dark_interactive_headline, composer, 0);
        // Only the values differ from the other two builders. The sequence of variable names is
        // identical, so slot n means the same thing in every scheme.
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
                interactiveHeadline
        );
        // Reached only after all 56 lookups succeed; a lookup that throws exits before the trace
        // is closed.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        // A new instance on every call, as with the other builders; nothing here caches it.
        return rdsDarkColorScheme;
    }

    /**
     * Builds a scheme from the light_ resources. Its read order and slot order match the dark
     * builder line for line, so a slot added to one builder must be added at the same position in
     * the other two.
     */
    public static final ColorScheme lightColorScheme(Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress()) {
            // The changed flags are used only here, as trace input, just as in the other builders.
            ComposerKt.traceEventStart(1449316264, changed, -1, "com.pelmeza.rds.theme.rdsLightColorScheme (Colors.kt:84)");
        }
        // As in the dark builder, the n-th lookup fills slot n; for example, the sixth lookup,
        // light base ink selected, is the sixth constructor argument.
        long baseInkMain = ColorResources_androidKt.colorResource(ColorResources.light_base_ink_main, composer, 0);
        long baseInkMainOffset = ColorResources_androidKt.colorResource(ColorResources.light_base_ink_main_offset, composer, 0);
        long baseInkInverse = ColorResources_androidKt.colorResource(ColorResources.light_base_ink_inverse, composer, 0);
        long baseInkInverseOffset = ColorResources_androidKt.colorResource(ColorResources.light_base_ink_inverse_offset, composer, 0);
        long baseInkSubtle = ColorResources_androidKt.colorResource(ColorResources.light_base_ink_subtle, composer, 0);
        long baseInkSelected = ColorResources_androidKt.colorResource(ColorResources.light_base_ink_selected, composer, 0);
        long baseSurfaceLarge = ColorResources_androidKt.colorResource(ColorResources.light_base_surface_large, composer, 0);
        long baseSurfaceMedium = ColorResources_androidKt.colorResource(ColorResources.light_base_surface_medium, composer, 0);
        long baseSurfaceSmall = ColorResources_androidKt.colorResource(ColorResources.light_base_surface_small, composer, 0);
        long baseSurfaceMini = ColorResources_androidKt.colorResource(ColorResources.light_base_surface_mini, composer, 0);
        long baseSurfaceInverse = ColorResources_androidKt.colorResource(ColorResources.light_base_surface_inverse, composer, 0);
        long baseOverlayVerySoft = ColorResources_androidKt.colorResource(ColorResources.light_base_overlay_very_soft, composer, 0);
        long baseOverlaySoft = ColorResources_androidKt.colorResource(ColorResources.light_base_overlay_soft, composer, 0);
        long baseOverlayStrong = ColorResources_androidKt.colorResource(ColorResources.light_base_overlay_strong, composer, 0);
        long baseOverlayVeryStrong = ColorResources_androidKt.colorResource(ColorResources.light_base_overlay_very_strong, composer, 0);
        // The dark fixed and light fixed inks are both read from light_ resources; the prefix
        // selects the scheme, and they still go to slots 16 and 21.
        long specialInkDarkFixed = ColorResources_androidKt.colorResource(ColorResources.light_special_ink_dark_fixed, composer, 0);
        long specialInkSuccessMain = ColorResources_androidKt.colorResource(ColorResources.light_special_ink_success_main, composer, 0);
        long specialInkSuccessInverse = ColorResources_androidKt.colorResource(ColorResources.light_special_ink_success_inverse, composer, 0);
        long specialInkErrorMain = ColorResources_androidKt.colorResource(ColorResources.light_special_ink_error_main, composer, 0);
        long specialInkErrorInverse = ColorResources_androidKt.colorResource(ColorResources.light_special_ink_error_inverse, composer, 0);
        long specialInkLightFixed = ColorResources_androidKt.colorResource(ColorResources.light_special_ink_light_fixed, composer, 0);
        long specialSurfaceBrand = ColorResources_androidKt.colorResource(ColorResources.light_special_surface_brand, composer, 0);
        long specialSurfaceSolid1 = ColorResources_androidKt.colorResource(ColorResources.light_special_surface_solid_1, composer, 0);
        long specialSurfaceSolid2 = ColorResources_androidKt.colorResource(ColorResources.light_special_surface_solid_2, composer, 0);
        long specialSurfaceSolid3 = ColorResources_androidKt.colorResource(ColorResources.light_special_surface_solid_3, composer, 0);
        long specialSurfaceSolid4 = ColorResources_androidKt.colorResource(ColorResources.light_special_surface_solid_4, composer, 0);
        long specialSurfaceSolid5 = ColorResources_androidKt.colorResource(ColorResources.light_special_surface_solid_5, composer, 0);
        // The translucent overlays 1 to 6 are lookups 28 to 33, which are also constructor slots
        // 28 to 33.
        long specialOverlayTrans1 = ColorResources_androidKt.colorResource(ColorResources.light_special_overlay_trans_1, composer, 0);
        long specialOverlayTrans2 = ColorResources_androidKt.colorResource(ColorResources.light_special_overlay_trans_2, composer, 0);
        long specialOverlayTrans3 = ColorResources_androidKt.colorResource(ColorResources.light_special_overlay_trans_3, composer, 0);
        long specialOverlayTrans4 = ColorResources_androidKt.colorResource(ColorResources.light_special_overlay_trans_4, composer, 0);
        long specialOverlayTrans5 = ColorResources_androidKt.colorResource(ColorResources.light_special_overlay_trans_5, composer, 0);
        long specialOverlayTrans6 = ColorResources_androidKt.colorResource(ColorResources.light_special_overlay_trans_6, composer, 0);
        long interactiveBasePressLarge = ColorResources_androidKt.colorResource(ColorResources.light_interactive_base_press_large, composer, 0);
        long interactiveBasePressMedium = ColorResources_androidKt.colorResource(ColorResources.light_interactive_base_press_medium, composer, 0);
        long interactiveBasePressSmall = ColorResources_androidKt.colorResource(ColorResources.light_interactive_base_press_small, composer, 0);
        long interactiveBasePressMini = ColorResources_androidKt.colorResource(ColorResources.light_interactive_base_press_mini, composer, 0);
        long interactiveBasePressInverse = ColorResources_androidKt.colorResource(ColorResources.light_interactive_base_press_inverse, composer, 0);
        long interactiveBaseFocusLarge = ColorResources_androidKt.colorResource(ColorResources.light_interactive_base_focus_large, composer, 0);
        long interactiveBaseFocusMedium = ColorResources_androidKt.colorResource(ColorResources.light_interactive_base_focus_medium, composer, 0);
        long interactiveBaseFocusSmall = ColorResources_androidKt.colorResource(ColorResources.light_interactive_base_focus_small, composer, 0);
        long interactiveBaseFocusMini = ColorResources_androidKt.colorResource(ColorResources.light_interactive_base_focus_mini, composer, 0);
        long interactiveBaseFocusInverse = ColorResources_androidKt.colorResource(ColorResources.light_interactive_base_focus_inverse, composer, 0);
        // Special press and focus colours are lookups 44 to 55, with brand first in each group of
        // six.
        long interactiveSpecialPressBrand = ColorResources_androidKt.colorResource(ColorResources.light_interactive_special_press_brand, composer, 0);
        long interactiveSpecialPressSolid1 = ColorResources_androidKt.colorResource(ColorResources.light_interactive_special_press_solid_1, composer, 0);
        long interactiveSpecialPressSolid2 = ColorResources_androidKt.colorResource(ColorResources.light_interactive_special_press_solid_2, composer, 0);
        long interactiveSpecialPressSolid3 = ColorResources_androidKt.colorResource(ColorResources.light_interactive_special_press_solid_3, composer, 0);
        long interactiveSpecialPressSolid4 = ColorResources_androidKt.colorResource(ColorResources.light_interactive_special_press_solid_4, composer, 0);
        long interactiveSpecialPressSolid5 = ColorResources_androidKt.colorResource(ColorResources.light_interactive_special_press_solid_5, composer, 0);
        long interactiveSpecialFocusBrand = ColorResources_androidKt.colorResource(ColorResources.light_interactive_special_focus_brand, composer, 0);
        long interactiveSpecialFocusSolid1 = ColorResources_androidKt.colorResource(ColorResources.light_interactive_special_focus_solid_1, composer, 0);
        long interactiveSpecialFocusSolid2 = ColorResources_androidKt.colorResource(ColorResources.light_interactive_special_focus_solid_2, composer, 0);
        long interactiveSpecialFocusSolid3 = ColorResources_androidKt.colorResource(ColorResources.light_interactive_special_focus_solid_3, composer, 0);
        long interactiveSpecialFocusSolid4 = ColorResources_androidKt.colorResource(ColorResources.light_interactive_special_focus_solid_4, composer, 0);
        long interactiveSpecialFocusSolid5 = ColorResources_androidKt.colorResource(ColorResources.light_interactive_special_focus_solid_5, composer, 0);
        // Headline is the last lookup and the last slot, 56.
        long interactiveHeadline = ColorResources_androidKt.colorResource(ColorResources.light_interactive_headline, composer, 0);
        // The argument list here must stay identical to the crazy and dark calls; a reordered
        // entry would still compile but would show a different colour in that slot for the light
        // scheme only.
        ColorScheme rdsLightColorScheme = new ColorScheme(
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
                interactiveHeadline
        );
        // Closes the trace section opened at the start of the method, under the same guard.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        // Returned without being stored, so every call yields a separate ColorScheme built from
        // the current light_ resource values.
        return rdsLightColorScheme;
    }
}
