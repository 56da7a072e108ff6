/*
 * Shows a bottom sheet of language checkboxes in up to two sections, each under a sticky uppercase
 * header, with a done button at the bottom. The selected set comes from the view model's LiveData,
 * observed as Compose state. Each checkbox reads that set to decide whether it is checked, and
 * toggles its language through the view model. Done calls the view model's onDismiss, then
 * onClose.
 */
package com.pelmeza.client.languagefilter

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.res.stringResource
import app.resources.StringIds
import com.pelmeza.client.contentgate.search.SearchLanguageFilter
import com.pelmeza.client.parseddata.Languages
import com.pelmeza.rds.ui.components.bottomsheet.RDSListWithStickyButtonSheet
import ui.buttons.checkBoxWithText

@Composable
fun LanguageFilterOptions(
    languageFilterViewModel: LanguageFilterViewModel,
    languageOptions: Languages,
    onClose: () -> Unit
) {
    // The state's value is null until the LiveData holds a set; rows then render unchecked.
    val mutableLanguageSet = languageFilterViewModel.selectedLanguagesView.observeAsState()
    RDSListWithStickyButtonSheet(
        buttonText = stringResource(StringIds.done),
        onClick = { onDoneClicked(languageFilterViewModel, onClose) }
    ) {
        buildLanguageList(languageOptions, languageFilterViewModel, mutableLanguageSet, this)
    }
}

@Suppress("UNCHECKED_CAST")
private inline fun unwrapLanguageSet(state: androidx.compose.runtime.State<*>): Set<String>? {
    // Casts whatever the state holds to a nullable string set, passing null through.
    return state.value as Set<String>?
}

private inline fun onDoneClicked(languageFilterViewModel: LanguageFilterViewModel, noinline onClose: () -> Unit) {
    // onDismiss runs before onClose, so the view model handles dismissal before the caller closes
    // the sheet.
    languageFilterViewModel.onDismiss()
    onClose()
}

private inline fun buildLanguageList(
    languages: Languages,
    languageFilterViewModel: LanguageFilterViewModel,
    mutableLanguageSet: androidx.compose.runtime.State<*>,
    scope: LazyListScope
) {
    // Top languages
    if (languages.orderedTop.isNotEmpty()) {
        // A section and its header are only emitted when its list is non-empty.
        scope.stickyHeader {
            Text(text = stringResource(StringIds.language_filter_popular_languages).uppercase())
        }
        // A row is checked only when the set is non-null and contains the language; "== true" maps
        // null to unchecked.
        scope.items(languages.orderedTop) { language ->
            checkBoxWithText(
                checked = unwrapLanguageSet(mutableLanguageSet)?.contains(language) == true,
                onCheckedChange = { languageFilterViewModel.toggleLanguage(language) },
                text = SearchLanguageFilter.getLanguageDisplayName(language)
            )
        }
    }

    // Other languages
    if (languages.orderedAndFilteredLanguages.isNotEmpty()) {
        // Same layout as the popular section, fed from the filtered list.
        scope.stickyHeader {
            Text(text = stringResource(StringIds.language_filter_other_languages).uppercase())
        }
        scope.items(languages.orderedAndFilteredLanguages) { language ->
            checkBoxWithText(
                checked = unwrapLanguageSet(mutableLanguageSet)?.contains(language) == true,
                onCheckedChange = { languageFilterViewModel.toggleLanguage(language) },
                text = SearchLanguageFilter.getLanguageDisplayName(language)
            )
        }
    }
}
