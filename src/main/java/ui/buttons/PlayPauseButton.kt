/*
 * Draws a flat icon button that shows a pause icon while isPlaying is true and a play icon
 * otherwise, reporting taps through onTogglePlayPause so the caller keeps the playing state. By
 * default the private color helper keeps the container transparent and tints the icon with the
 * theme's primary color, whether enabled or not.
 */
package ui.buttons

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.resources.Drawables
import app.theme.RdsTheme

@Composable
fun RDSPlayPauseButton(
    isPlaying: Boolean,
    onTogglePlayPause: () -> Unit,
    colors: ButtonColors = defaultButtonColors(),
    contentDescriptionPlay: String,
    contentDescriptionPause: String,
) {
    val iconRes = if (isPlaying) Drawables.pause_button else Drawables.play_button
    // The description follows the chosen icon, so while playing the pause description is
    // announced.
    val contentDescription =
        if (iconRes == Drawables.play_button) contentDescriptionPlay else contentDescriptionPause

    // RoundedCornerShape(50) means 50 percent of the size, so the 40 dp button is a circle.
    Button(
        onClick = onTogglePlayPause,
        modifier = Modifier.size(40.dp),
        colors = colors,
        shape = RoundedCornerShape(50),
        elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp),
        contentPadding = PaddingValues(0.dp)
    ) {
        // With zero content padding, fillMaxSize lets the icon cover the full 40 dp square.
        Icon(
            painter = painterResource(iconRes),
            contentDescription = contentDescription,
            modifier = Modifier.fillMaxSize(),
        )
    }
}

@Composable
private fun defaultButtonColors() = ButtonDefaults.buttonColors(
    containerColor = Color.Transparent,
    contentColor = RdsTheme.colors.primary,
    disabledContainerColor = Color.Transparent,
    disabledContentColor = RdsTheme.colors.primary
)
