package ui.buttons

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.RdsTheme

/**
 * A button showing [text]: filled when [isPrimary], outlined otherwise; [isCompact] uses less padding.
 */
@Composable
fun moreButton(
    onClick: () -> Unit,
    text: String,
    modifier: Modifier = Modifier,
    isCompact: Boolean = false,
    isPrimary: Boolean = false,
) {
    val contentPadding = if (isCompact) PaddingValues(horizontal = 12.dp, vertical = 4.dp) else ButtonDefaults.ContentPadding
    if (isPrimary) {
        Button(
            onClick = onClick,
            modifier = modifier,
            contentPadding = contentPadding,
            colors = ButtonDefaults.buttonColors(
                containerColor = RdsTheme.colors.primary,
                contentColor = RdsTheme.colors.inverse,
            ),
        ) {
            Text(text = text, maxLines = 1)
        }
    } else {
        OutlinedButton(
            onClick = onClick,
            modifier = modifier,
            contentPadding = contentPadding,
            border = BorderStroke(1.dp, RdsTheme.colors.border),
            colors = ButtonDefaults.outlinedButtonColors(contentColor = RdsTheme.colors.primary),
        ) {
            Text(text = text, maxLines = 1)
        }
    }
}
