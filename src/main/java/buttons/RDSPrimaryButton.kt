package buttons

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Dp
import app.theme.RdsTheme

/** Height of the design system's primary button. */
val DEFAULT_BUTTON_HEIGHT: Dp = RdsTheme.dimens.buttonHeight

/** The design system's primary (filled) button: full width, with an optional icon before its text. */
@Composable
fun RDSPrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    icon: Painter? = null,
    enabled: Boolean = true,
) {
    Button(
        onClick = onClick,
        modifier = modifier.fillMaxWidth().height(DEFAULT_BUTTON_HEIGHT),
        enabled = enabled,
        shape = RoundedCornerShape(RdsTheme.dimens.buttonCornerRadius),
        colors = ButtonDefaults.buttonColors(
            containerColor = RdsTheme.colors.buttonContainer,
            contentColor = RdsTheme.colors.buttonContent,
        ),
    ) {
        if (icon != null) {
            Icon(painter = icon, contentDescription = null, modifier = Modifier.size(RdsTheme.dimens.iconSize))
            Spacer(Modifier.width(RdsTheme.dimens.iconTextSpacing))
        }
        Text(text = text, style = RdsTheme.typography.buttonLabel)
    }
}
