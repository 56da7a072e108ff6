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
import theme.AppTheme
import util.isLargeScreen

@Composable
fun HiddenIssuesView(
    tabType: SectionLabels,
    isVisible: Boolean,
) {
    val model: HiddenIssuesViewModel = viewModel()
    val uiState by model.uiStateFlow.collectAsState()
    val visible by model.visibleStateFlow.collectAsState()
    val largeScreen = isLargeScreen()

    LaunchedEffect(isVisible) {
        if (isVisible) {
            model.fetchHiddenIssues()
        }
    }

    val data = when (val state = uiState) {
        is MyLibraryState.SuccessState -> HiddenIssuesData(issues = state.items, currentSortType = state.sortType)
        else -> HiddenIssuesData(currentSortType = model.sortTypes.first())
    }

    Column(modifier = Modifier.fillMaxSize()) {
        if (data.issues.isNotEmpty() && visible) {
            val padding = if (largeScreen) {
                PaddingValues(horizontal = AppTheme.dimens.horizontalPadding)
            } else {
                PaddingValues(
                    start = AppTheme.dimens.horizontalPadding,
                    end = AppTheme.dimens.horizontalPadding + AppTheme.dimens.endPadding,
                )
            }
            MyLibraryEditBarView(
                tabType = tabType,
                modifier = Modifier.padding(padding),
                sortBarVisible = false,
                sortList = model.sortTypes,
                sortSelected = data.currentSortType,
                onSortSelectedChanged = { model.changeSort(it) },
            )
        }

        AndroidFragment<HiddenIssuesFragment>(
            modifier = Modifier.fillMaxSize(),
            onUpdate = {
                it.bindViewModel(model)
            }
        )
    }
}
