/*
 * Renders the hidden issues tab. It reads state from HiddenIssuesViewModel, asks the model to
 * fetch whenever the tab becomes visible, and turns the model's state into HiddenIssuesData. A
 * sort bar appears above the list only when there are issues and the model reports them as
 * visible, and the bar sends sort picks back to changeSort. The list itself is a hosted fragment
 * bound to the same model.
 */
package com.pelmeza.client.mylibrary.tabs.hiddenissues

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.fragment.compose.AndroidFragment
import androidx.lifecycle.viewmodel.compose.viewModel
import app.mylibrary.editbar.MyLibraryEditBarView
import com.pelmeza.client.mylibrary.MyLibraryState
import com.pelmeza.client.mylibrary.SectionLabels
import app.theme.RdsTheme as AppTheme
import helpers.TabletDetector

@Composable
fun HiddenIssuesView(
    tabType: SectionLabels,
    isVisible: Boolean,
) {
    val model: HiddenIssuesViewModel = viewModel()
    val uiState by model.uiStateFlow.collectAsState()
    val visible by model.visibleStateFlow.collectAsState()
    val largeScreen = TabletDetector.isTablet()

    // The effect is keyed on isVisible, so it restarts each time the tab is shown or hidden, and a
    // fetch runs on every switch to visible.
    LaunchedEffect(isVisible) {
        if (isVisible) {
            model.fetchHiddenIssues()
        }
    }

    // Any state other than success, such as loading, empty or error, gives an empty list with the
    // first sort type, which keeps the sort bar hidden.
    val data = when (val state = uiState) {
        is MyLibraryState.SuccessState -> HiddenIssuesData(issues = state.items.filterIsInstance<com.pelmeza.client.data.Issue>(), currentSortType = state.sortType)
        else -> HiddenIssuesData(currentSortType = model.sortTypes.first())
    }

    Column(modifier = Modifier.fillMaxSize()) {
        if (data.issues.isNotEmpty() && visible) {
            // Tablets get even horizontal padding, while other screens get extra room at the end.
            val padding = if (largeScreen) {
                PaddingValues(horizontal = AppTheme.dimensions.horizontalPadding)
            } else {
                PaddingValues(
                    start = AppTheme.dimensions.horizontalPadding,
                    end = AppTheme.dimensions.horizontalPadding + AppTheme.dimensions.endPaddingExtra,
                )
            }
            MyLibraryEditBarView(
                type = tabType,
                modifier = Modifier.padding(padding),
                trailingEnabled = false,
                sortTypes = model.sortTypes,
                selectedSortType = data.currentSortType,
                onSortTypeSelected = { model.changeSort(it) },
            )
        }

        // onUpdate binds the model each time it runs.
        AndroidFragment<HiddenIssuesFragment>(
            modifier = Modifier.fillMaxSize(),
            onUpdate = {
                it.bindViewModel(model)
            }
        )
    }
}
