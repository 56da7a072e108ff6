/*
 * Draws RDSSnackBarData as a Material 3 snackbar styled by RdsTheme. The type chooses the icon,
 * its content description and its tint. The bold title sits beside the icon, and the optional
 * message goes below it in the secondary colour. onClick makes the body clickable. onAction, when
 * given, adds a ✕ button that calls it.
 */
package app.snackbar

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Snackbar
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import app.theme.TextSizes as FontSizes
import app.theme.RdsTheme
import com.pelmeza.rds.ui.components.snackbar.RDSSnackBarType

/**
 * The whole body is passed to RdsTheme, so the RdsTheme colors and dimensions used here come from
 * that theme.
 */
@Composable
fun RDSSnackBar(data: RDSSnackBarData, onClick: (() -> Unit)? = null, onAction: (() -> Unit)? = null) = RdsTheme {
    // Covers all three types with no else branch, so adding a type makes this fail to compile
    // until it is handled.
    val iconTint = when (data.type) {
        RDSSnackBarType.ERROR -> RdsTheme.colors.error
        RDSSnackBarType.INFO -> RdsTheme.colors.foreground
        RDSSnackBarType.SUCCESS -> RdsTheme.colors.success
    }
    val backgroundColor: Color = RdsTheme.colors.background
    // With onAction null there is no dismiss button. With onClick null the column's clickable
    // modifier is disabled, so taps do nothing.
    Snackbar(
        shape = RoundedCornerShape(RdsTheme.dimensions.cornerRadius),
        containerColor = backgroundColor,
        contentColor = RdsTheme.colors.foreground,
        // The action callback runs when the dismiss button is clicked
        dismissAction = onAction?.let { action -> @Composable { IconButton(onClick = action) { Text(text = "✕") } } },
        content = {
            Column(
                modifier = Modifier
                    .clickable(enabled = onClick != null) { onClick?.invoke() },
                verticalArrangement = Arrangement.spacedBy(RdsTheme.dimensions.small),
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.spacedBy(RdsTheme.dimensions.small),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Uses the type's own drawable and description, tinted by iconTint.
                    Icon(
                        painter = painterResource(id = data.type.resourceId),
                        contentDescription = data.type.contentDesc,
                        tint = iconTint
                    )
                    Text(
                        text = data.title,
                        fontSize = FontSizes.titleTextSize,
                        fontWeight = FontWeight.Bold
                    )
                }
                // With no message, the column holds only the title row.
                data.message?.let {
                    Text(text = it, color = RdsTheme.colors.secondary, fontSize = FontSizes.bodyTextSize)
                }
            }
        },
    )
}
