package ui.buttons

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Dp

/** An icon button of [size] showing [painter] in the content colour of [colors]. */
@Composable
fun RdsIconButton(
    painter: Painter,
    contentDescription: String?,
    size: Dp,
    colors: IconButtonColors,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    IconButton(
        onClick = onClick,
        modifier = modifier.size(size),
        colors = colors,
    ) {
        Icon(painter = painter, contentDescription = contentDescription)
    }
}
