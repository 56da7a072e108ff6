/*
 * Pairs each theme variant with three Int values from ColorResources and a name string, fixed per
 * subclass through the sealed base constructor.
 */
package theme

import app.resources.ColorResources

sealed class ThemeStyle(val surfaceLarge: Int, val surfaceInverse: Int, val inkMainOffset: Int, val name: String) {
    class LightTheme : ThemeStyle(
        ColorResources.light_base_surface_large,
        ColorResources.light_base_surface_inverse,
        ColorResources.light_base_ink_main_offset,
        "light"
    )

    /**
     * Mirrors LightTheme, taking the dark_ entries instead and the name "dark".
     */
    class DarkTheme : ThemeStyle(
        ColorResources.dark_base_surface_large,
        ColorResources.dark_base_surface_inverse,
        ColorResources.dark_base_ink_main_offset,
        "dark"
    )
}
