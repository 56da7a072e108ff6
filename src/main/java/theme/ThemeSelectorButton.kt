/*
 * Draws a round icon button whose fill and icon tint are picked from paired color resources by the
 * article theme, with a theme-colored border around the circle. A click goes straight to
 * onIconClicked.
 */
package theme

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.colorResource

import app.resources.ColorResources
import app.theme.RdsTheme

/**
 * Circular icon button whose background and icon colors follow the given article color theme.
 */
@Composable
fun ThemeSelectorButton(
    modifier: Modifier = Modifier,
    articleColorTheme: ThemeStyle,
    painter: Painter?,
    onIconClicked: () -> Unit,
) {
    // Both when expressions must cover every ThemeStyle case; dark themes get the large surface
    // fill, light themes the inverse surface.
    val backgroundColor =
        when (articleColorTheme) {
            is ThemeStyle.DarkTheme -> {
                colorResource(ColorResources.dark_base_surface_large)
            }

            is ThemeStyle.LightTheme -> {
                colorResource(ColorResources.dark_base_surface_inverse)
            }
        }
    // The tint pairs with the fill: main ink on the dark surface, inverse ink on the inverse
    // surface.
    val iconColor =
        when (articleColorTheme) {
            is ThemeStyle.DarkTheme -> {
                colorResource(ColorResources.dark_base_ink_main)
            }

            is ThemeStyle.LightTheme -> {
                colorResource(ColorResources.dark_base_ink_inverse)
            }
        }
    // Background and border come after the caller's modifier, so any size the caller sets also
    // sizes the circle.
    IconButton(
        onClick = onIconClicked,
        modifier = modifier
            .background(backgroundColor, CircleShape)
            .border(RdsTheme.spacing.borderWidth, RdsTheme.colors.border, CircleShape),
    ) {
        // With a null painter the button stays a clickable filled circle with no icon.
        if (painter != null) {
            Icon(
                painter,
                null,
                Modifier.size(
                    RdsTheme.spacing.iconSize
                ),
                iconColor,
            )
        }
    }
}
