/*
 * Wraps the Material 3 clickable Card so that each RDSCard gets the theme's card shape and a flat
 * elevation. Colors, border, enabled state, interaction source and content pass through unchanged.
 * rdsCardElevation supplies that elevation and is public, so other cards can reuse the same flat
 * look.
 */
package cards

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CardElevation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.rdsShapes

@Composable
fun RDSCard(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    colors: CardColors = CardDefaults.cardColors(),
    border: BorderStroke? = null,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    content: @Composable ColumnScope.() -> Unit
) {
    // Shape and elevation are fixed here and are not parameters, so callers cannot override them;
    // to restyle all RDSCards, change rdsShapes().card or rdsCardElevation.
    Card(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = rdsShapes().card,
        colors = colors,
        elevation = rdsCardElevation(),
        border = border,
        interactionSource = interactionSource,
        content = content
    )
}

@Composable
fun rdsCardElevation(): CardElevation {
    // All six states are zero, so the card shows no shadow or lift when pressed, focused, hovered,
    // dragged or disabled; any sense of depth must come from colors or border.
    return CardDefaults.cardElevation(
        defaultElevation = 0.dp,
        pressedElevation = 0.dp,
        focusedElevation = 0.dp,
        hoveredElevation = 0.dp,
        draggedElevation = 0.dp,
        disabledElevation = 0.dp
    )
}
