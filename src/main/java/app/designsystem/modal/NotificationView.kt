/*
 * Draws a notification card from optional NotificationData. The notification type picks one accent
 * color that tints both the border and the icon. An optional icon and title sit centered in a row
 * above an optional description. Each piece is skipped when its resource id is null, so a null
 * data object yields an empty bordered card in the error color. Sizes, colors and text styles all
 * come from RdsTheme.
 */
package app.designsystem.modal

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.pelmeza.client.rds.PelmezaDesignSystemNotificationType
import app.theme.RdsTheme

/*
    This view is using Card from the material package.
    All style and color information should come from the Design System
 */

@Composable
internal fun NotificationView(
    data: NotificationData?,
) {
    // Any type not matched, including a null data, falls back to the error color, so POSITIVE and
    // WARNING are the only types that change the accent.
    val accentColor =
        when (data?.notificationType) {
            PelmezaDesignSystemNotificationType.POSITIVE -> RdsTheme.colors.positive
            PelmezaDesignSystemNotificationType.WARNING -> RdsTheme.colors.warning
            PelmezaDesignSystemNotificationType.ERROR -> RdsTheme.colors.error
            else -> RdsTheme.colors.error
        }
    val borderStroke = BorderStroke(RdsTheme.dimensions.borderWidth, accentColor)

    Card(
        colors = CardDefaults.cardColors(
            containerColor = RdsTheme.colors.background,
        ),
        border = borderStroke,
    ) {

        // heightIn sets only a minimum, so the card grows with long text while keeping at least
        // notificationMinHeight.
        Column(
            Modifier
                .heightIn(min = RdsTheme.dimensions.notificationMinHeight)
                .padding(RdsTheme.dimensions.notificationPadding),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The spacer is drawn only with the icon, so a title without an icon starts flush
                // in the row.
                if (data?.iconRes != null) {
                    Icon(
                        painter = painterResource(id = data.iconRes),
                        contentDescription = "notification icon",
                        modifier = Modifier.size(RdsTheme.dimensions.iconSize),
                        tint = accentColor,
                    )
                    Spacer(Modifier.width(RdsTheme.dimensions.iconSpacing))
                }

                if (data?.titleRes != null) {
                    Text(
                        text = stringResource(data.titleRes),
                        style = RdsTheme.typography.title,
                    )
                }
            }

            // The description sits below the row, centered horizontally by the column.
            if (data?.descriptionRes != null) {
                Text(
                    text = stringResource(data.descriptionRes),
                    style = RdsTheme.typography.body,
                )
            }
        }
    }

}
