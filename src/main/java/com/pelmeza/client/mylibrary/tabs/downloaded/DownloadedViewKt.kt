package com.pelmeza.client.mylibrary.tabs.downloaded

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.compose.AndroidFragment
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pelmeza.client.mylibrary.MyLibraryState
import com.pelmeza.client.mylibrary.SectionLabels
import com.pelmeza.client.mylibrary.tabs.downloaded.DownloadedViewModel
import components.EditModeBottomBar
import components.IssueActionDialog
import components.IssueDialogType
import components.LibraryHeader
import helpers.TabletDetector
import dialogs.FollowUpDialog
import theme.AppTheme

@Composable
fun DownloadedView(
    tabType: SectionLabels,
    onEdit: (Boolean) -> Unit,
    isVisible: Boolean
) {
    val viewModel: DownloadedViewModel = viewModel()
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current
    val fragmentManager = rememberFragmentManager()
    val snackbarHostState = remember { SnackbarHostState() }
    val isTablet = TabletDetector.isTablet()
    val showMoveIssueDialog = remember { mutableStateOf(false) }

    val renderData = when (val currentState = state) {
        is MyLibraryState.SuccessState -> {
            DownloadedData(
                issues = currentState.items,
                selectedIssues = currentState.selectedItems,
                isEditMode = currentState.isInEditMode,
                currentSortType = currentState.sortType
            )
        }
        else -> DownloadedData(currentSortType = viewModel.sortTypes.first())
    }

    LaunchedEffect(Unit) {
        viewModel.eventsFlow.collect(SnackbarMessageCollector(tabType, snackbarHostState))
    }

    LaunchedEffect(isVisible) {
        if (isVisible) {
            viewModel.fetchDownloadedIssues()
        }
    }
    Box(
        modifier = Modifier
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize(),
        ) {
            if (renderData.issues.isNotEmpty()) {
                val headerPadding = if (isTablet) {
                    PaddingValues(horizontal = AppTheme.dimensions.horizontalPadding)
                } else {
                    PaddingValues(
                        start = AppTheme.dimensions.horizontalPadding,
                        end = AppTheme.dimensions.horizontalPadding + AppTheme.dimensions.endInset
                    )
                }
                LibraryHeader(
                    tabType = tabType,
                    modifier = Modifier.padding(headerPadding),
                    isEditMode = renderData.isEditMode,
                    sortTypes = viewModel.sortTypes,
                    currentSortType = renderData.currentSortType,
                    showEditModeOptions = renderData.showEditModeOptions,
                    onSortTypeChanged = { sortType -> viewModel.setSortType(sortType) },
                    onEditModeToggle = { isEdit ->
                        onEdit(isEdit)
                        viewModel.toggleSelectionMode()
                    },
                    onSelectAllToggle = { viewModel.toggleSelectAll() }
                )
            }

            // In edit mode the list keeps clear of the navigation bar and the bottom bar
            val androidViewModifier = if (renderData.isEditMode) {
                Modifier.fillMaxSize().padding(
                    bottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding() +
                        AppTheme.dimensions.bottomBarHeight
                )
            } else {
                Modifier.Companion.fillMaxSize()
            }

            AndroidFragment<DownloadedFragment>(
                modifier = androidViewModifier,
            ) {
                it.bindViewModel(viewModel)
            }
        }

        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.Companion
                .align(Alignment.TopCenter),
            snackbar = { data -> Snackbar(data) }
        )

        if (renderData.isEditMode) {
            EditModeBottomBar(
                selectedIssues = renderData.selectedIssues,
                totalIssuesCount = renderData.issues.size,
                tabType = tabType,
                modifier = Modifier.align(Alignment.BottomCenter),
                onSelectAllToggled = {
                    showMoveIssueDialog.value = !showMoveIssueDialog.value
                    viewModel.logSelectionRange(
                        selectionCount = renderData.selectedIssues.size,
                        totalCount = renderData.issues.size
                    )
                },
            )
        }

        if (showMoveIssueDialog.value) {
            IssueActionDialog(
                dialogType = IssueDialogType.MultipleSelect(
                    sectionLabel = tabType,
                    totalIssues = renderData.issues.size,
                    selectedIssues = renderData.selectedIssues.size,
                ),
                showDialog = showMoveIssueDialog,
                onEdit = onEdit,
                onSnackbarDismissed = { viewModel.logSelectionReset() },
                onActionClicked = {
                    viewModel.deleteSelected()
                    FollowUpDialog.show(context, fragmentManager)
                },
            )
        }
    }
}

@Composable
private fun rememberFragmentManager(): FragmentManager? {
    val context = LocalContext.current
    return remember(context) {
        (context as? FragmentActivity)?.supportFragmentManager
    }
}
