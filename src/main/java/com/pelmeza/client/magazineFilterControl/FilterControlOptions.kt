/*
 * Shows a bottom sheet of checkboxes for a filter control: an "all" row, one row per option, and
 * then the control's info text if it has any. A sticky done button calls onClose. The view model
 * supplies allSelected, the option list, and each option's selected state and setter. Rows read
 * that state through remember and write back through selectAll or setSelected. Any option that
 * composes while selected also clears the shared FilterControlsStore.disabled flag.
 */
package com.pelmeza.client.magazineFilterControl

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import ui.buttons.checkBoxWithText
import com.pelmeza.client.contentgate.FilterControlsStore
import com.pelmeza.rds.ui.components.bottomsheet.RDSListWithStickyButtonSheet
import app.resources.StringIds
import app.theme.RdsTheme

@Composable
fun FilterControlOptions(
    filterControlOptionsViewModelToShow: FilterScopeViewModel,
    onClose: () -> Unit
) {

    RDSListWithStickyButtonSheet(stringResource(StringIds.done), onClick = onClose) {
        item {
            // remember has no keys, so it keeps the first state object it gets. Reading it through
            // by recomposes the row when that state's value changes.
            val allSelected by remember { filterControlOptionsViewModelToShow.allSelected }
            checkBoxWithText(
                checked = allSelected,
                onCheckedChange = { check ->
                    filterControlOptionsViewModelToShow.selectAll()
                },
                text = stringResource(StringIds.str_all)
            )
        }
        items(filterControlOptionsViewModelToShow.options) { option ->
            val selected by remember { option.selected }
            // This runs during composition each time a selected row composes. Nothing in this
            // sheet sets disabled back to true.
            if (selected) FilterControlsStore.disabled = false
            checkBoxWithText(
                checked = selected, onCheckedChange = option::setSelected,
                text = buildAnnotatedString {
                    // The empty SpanStyle leaves the option text in the default style, so only the
                    // suffix below is tinted.
                    withStyle(SpanStyle()) {
                        append(option.filterControlOption.text)
                    }
                    withStyle(SpanStyle(color = RdsTheme.colors.secondaryText)) {
                        // An option with no_content gets " (0)" in the secondary colour, so
                        // "Sports" shows as "Sports (0)". Other options get no suffix.
                        if (option.filterControlOption.no_content) append(" (0)")
                    }
                }
            )
        }
        // When info is null no item is added, and the list ends after the options.
        filterControlOptionsViewModelToShow.individualFilterControlViewModel.filterControl.info
            ?.let { info ->
                item {
                    Text(
                        modifier = Modifier
                            .padding(
                                vertical = RdsTheme.spacing.vertical,
                                horizontal = RdsTheme.spacing.horizontal
                            ),
                        text = info,
                        style = RdsTheme.typography.body
                    )
                }
            }
    }
}
