package modifiers

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent

/**
 * Hides the content while [isLoading], leaving its space for a placeholder drawn behind it.
 */
fun Modifier.loadingPlaceholder(isLoading: Boolean): Modifier =
    drawWithContent {
        if (!isLoading) {
            drawContent()
        }
    }
