/*
 * Draws a one-line section title followed, only when isCollapsed is true, by a flat pill button
 * that calls onCollapsibleButtonClick. The showMore flag picks the button's label and icon, so the
 * caller holds the expanded state and must flip it in the click callback for the button to change.
 */
package theme

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.pelmeza.client.DrawableRes as DrawableResources
import com.pelmeza.client.StringResources
import app.theme.RdsTheme
import helpers.rememberIsPhone

/**
 * Section title row with an optional button that toggles between showing more and less.
 */
@Composable
fun SectionHeader(
    sectionTitle: String,
    isCollapsed: Boolean,
    modifier: Modifier = Modifier,
    showMore: Boolean = false,
    onCollapsibleButtonClick: () -> Unit,
) {
    // Horizontal padding follows device class: phone padding when rememberIsPhone reports a phone,
    // tablet padding otherwise.
    val isPhone = rememberIsPhone()
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                horizontal = if (isPhone)
                    RdsTheme.spacing.phoneHorizontalPadding
                else
                    RdsTheme.spacing.tabletHorizontalPadding
            ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 gives the title all width the spacer and button leave over, so a long title is
        // cut to one line with an ellipsis instead of pushing the button off the row.
        Text(
            text = sectionTitle,
            modifier = Modifier.weight(1.0F),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = RdsTheme.typography.sectionHeader,
        )
        Spacer(
            Modifier.width(RdsTheme.spacing.itemSpacing)
        )
        // The button exists only while isCollapsed is true; when it is false the row holds just
        // the title and trailing spacer, and showMore has no effect.
        if (isCollapsed) {
            // Zero elevation and theme button colors make a flat pill, and itemSpacing is reused
            // as padding on all four sides.
            Button(
                onClick = onCollapsibleButtonClick,
                modifier = Modifier.wrapContentSize(),
                shape = RoundedCornerShape(RdsTheme.spacing.buttonCornerRadius),
                colors = ButtonDefaults.buttonColors(
                    containerColor = RdsTheme.colors.buttonContainer,
                    contentColor = RdsTheme.colors.buttonContent,
                ),
                elevation = ButtonDefaults.buttonElevation(defaultElevation = 0.dp),
                contentPadding = PaddingValues(RdsTheme.spacing.itemSpacing),
            ) {
                // showMore true gives the show-more label with the maximize icon, false gives
                // show-less with the minimize icon, so label and icon always switch together.
                val buttonText =
                    if (showMore) stringResource(StringResources.str_show_more)
                    else stringResource(StringResources.str_show_less)
                val icon =
                    if (showMore) DrawableResources.ic_maximize
                    else DrawableResources.ic_minimize
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(buttonText)
                    Spacer(
                        Modifier.width(RdsTheme.spacing.itemSpacing)
                    )
                    // The text beside it already names the action, so the icon has no content
                    // description; it takes the button content color to match the label.
                    Icon(
                        painter = painterResource(icon),
                        contentDescription = null,
                        modifier = Modifier.size(RdsTheme.spacing.iconSize),
                        tint = RdsTheme.colors.buttonContent,
                    )
                }
            }
        }
    }
}
