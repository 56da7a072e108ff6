package ui.buttons

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import app.theme.RdsTheme

/** The design system's plain icon button: [painter] in the theme's icon colour, dimmed while disabled. */
@Composable
fun iconButton(
    modifier: Modifier = Modifier,
    painter: Painter,
    contentDescription: String?,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    IconButton(
        onClick = onClick,
        modifier = modifier.size(RdsTheme.dimens.iconButtonSize),
        enabled = enabled,
    ) {
        Icon(
            painter = painter,
            contentDescription = contentDescription,
            tint = if (enabled) RdsTheme.colors.iconPrimary else RdsTheme.colors.iconDisabled,
        )
    }
}
