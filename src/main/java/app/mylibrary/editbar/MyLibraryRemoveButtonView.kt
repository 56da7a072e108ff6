/*
 * Renders a remove action whose label and tint follow the current selection. The label is chosen
 * from the tab's labels by comparing the selected count with the total. The icon and the text
 * share one colour, which depends on whether anything is selected. Taps reach the caller only
 * while the selection is non-empty.
 */
package app.mylibrary.editbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.pelmeza.client.mylibrary.SectionLabels
import app.resources.Drawables
import androidx.compose.foundation.shape.RoundedCornerShape
import app.theme.RdsTheme as DesignSystemTheme
import app.theme.TextSizes as FontSizes

// Full-width bar with a button that removes the selected items; the button is disabled while nothing is selected.
@Composable
fun RemoveButton(
    selectedItems: Set<String>,
    totalItemCount: Int,
    tabType: SectionLabels,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // The all-selected check comes first, so 3 selected ids of a total of 3 get the numbered
    // remove-all label. An empty list (total 0, nothing selected) also takes this branch, since 0
    // equals 0.
    val removeLabelToDisplay = if (selectedItems.size == totalItemCount) {
        tabType.getRemoveAllNumberedLabel(selectedItems.size)
    } else if (selectedItems.isNotEmpty()) {
        // Some but not all selected, e.g. 2 of 5: the multiple label is built with the count 2.
        tabType.getRemoveMultipleLabel(selectedItems.size)
    } else {
        // Nothing selected out of a non-zero total: the plain label without a count.
        tabType.removeLabel
    }

    // Passed explicitly to both icon and text, so it overrides the colour the button provides and
    // follows the same empty/non-empty rule as the enabled flag below.
    val contentColor = if (selectedItems.isNotEmpty()) {
        DesignSystemTheme.colors.contentEnabled
    } else {
        DesignSystemTheme.colors.contentDisabled
    }

    Box(
        modifier = modifier
            .fillMaxWidth()
            .background(color = DesignSystemTheme.colors.background),
        contentAlignment = Alignment.Companion.BottomCenter,
    ) {
        // The guard in onClick repeats the enabled check, so the callback never runs with an empty
        // selection. Both container colours are the same, so only the content colour shows the
        // disabled state.
        Button(
            onClick = { if (selectedItems.isNotEmpty()) onClick() },
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = DesignSystemTheme.dimens.buttonHorizontalPadding)
                .padding(
                    top = DesignSystemTheme.dimens.buttonTopPadding,
                    bottom = DesignSystemTheme.dimens.buttonBottomPadding,
                )
                .height(DesignSystemTheme.dimens.buttonHeight),
            enabled = selectedItems.isNotEmpty(),
            shape = RoundedCornerShape(DesignSystemTheme.dimens.buttonCornerRadius),
            colors = ButtonDefaults.buttonColors(
                containerColor = DesignSystemTheme.colors.buttonBackground,
                disabledContainerColor = DesignSystemTheme.colors.buttonBackground,
            ),
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(DesignSystemTheme.dimens.iconTextSpacing),
                verticalAlignment = Alignment.Companion.CenterVertically,
            ) {
                Icon(
                    painter = painterResource(
                        Drawables.pelmeza_design_system_icon_trash
                    ),
                    contentDescription = "",
                    modifier = Modifier.size(DesignSystemTheme.dimens.iconSize),
                    tint = contentColor,
                )
                Text(
                    text = removeLabelToDisplay,
                    color = contentColor,
                    fontSize = FontSizes.buttonLabel,
                )
            }
        }
    }
}
