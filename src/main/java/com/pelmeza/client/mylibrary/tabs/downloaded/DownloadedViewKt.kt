/*
 * Renders the downloaded-issues tab. It reads the view model's state flow and reduces it to a
 * DownloadedData snapshot, and it hosts a fragment bound to the same view model that draws the
 * list. Over that list it lays the edit bar, a snackbar host, a remove button and a confirmation
 * bottom sheet. Issues are fetched each time the tab becomes visible, and view-model events become
 * snackbars through SnackbarMessageCollector. Deleting runs in order: the remove button opens the
 * sheet, then confirming calls deleteSelected and shows RemoveDownloadDialog.
 */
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
import app.mylibrary.editbar.MyLibraryBottomSheetView
import app.mylibrary.editbar.MyLibraryDialogState
import app.mylibrary.editbar.MyLibraryEditBarView
import app.mylibrary.editbar.RemoveButton
import com.pelmeza.client.data.Issue
import helpers.TabletDetector
import dialogs.RemoveDownloadDialog
import app.theme.RdsTheme

@Composable
fun DownloadedView(
    tabType: SectionLabels,
    onEdit: (Boolean) -> Unit,
    isVisible: Boolean
) {
    // viewModel() resolves from the nearest ViewModelStoreOwner, so recompositions reuse one
    // instance, and that same instance is later handed to the fragment.
    val viewModel: DownloadedViewModel = viewModel()
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current
    val fragmentManager = rememberFragmentManager()
    val snackbarHostState = remember { SnackbarHostState() }
    val isTablet = TabletDetector.isTablet()
    val showMoveIssueDialog = remember { mutableStateOf(false) }

    // Only SuccessState carries items; any other state renders DownloadedData defaults with the
    // first sort type, so getSortTypes must return at least one entry or first() throws. Items and
    // selections that are not Issue are dropped here.
    val renderData = when (val currentState = state) {
        is MyLibraryState.SuccessState -> {
            DownloadedData(
                issues = currentState.items.filterIsInstance<Issue>(),
                selectedIssues = currentState.selectedItems.filterIsInstance<Issue>().toSet(),
                isEditMode = currentState.isInEditMode,
                currentSortType = currentState.sortType
            )
        }
        else -> DownloadedData(currentSortType = viewModel.getSortTypes().first())
    }

    // Keyed on Unit, so the events are collected once while DownloadedView stays in composition,
    // and collection is cancelled when it leaves.
    LaunchedEffect(Unit) {
        viewModel.events.collect(SnackbarMessageCollector(tabType, snackbarHostState))
    }

    // Keyed on isVisible, so the fetch runs on first composition if the tab is already visible and
    // again on every false-to-true change.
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
            // The edit bar, including sort and select-all, exists only when at least one issue is
            // present.
            if (renderData.issues.isNotEmpty()) {
                // Tablets get symmetric horizontal padding, while phones add endPaddingExtra on
                // the end side only.
                val headerPadding = if (isTablet) {
                    PaddingValues(horizontal = RdsTheme.dimensions.horizontalPadding)
                } else {
                    PaddingValues(
                        start = RdsTheme.dimensions.horizontalPadding,
                        end = RdsTheme.dimensions.horizontalPadding + RdsTheme.dimensions.endPaddingExtra
                    )
                }
                MyLibraryEditBarView(
                    type = tabType,
                    modifier = Modifier.padding(headerPadding),
                    hasLongPressed = renderData.isEditMode,
                    sortTypes = viewModel.getSortTypes(),
                    selectedSortType = renderData.currentSortType,
                    hasSelectedEntries = renderData.isAllSelected,
                    onSortTypeSelected = { sortType -> viewModel.setSortType(sortType) },
                    onTrailingClick = { isEdit ->
                        onEdit(isEdit)
                        viewModel.toggleSelectionMode()
                    },
                    onLeadingClick = { viewModel.toggleSelectAll() }
                )
            }

            // In edit mode the list keeps clear of the navigation bar and the bottom bar
            val androidViewModifier = if (renderData.isEditMode) {
                Modifier.fillMaxSize().padding(
                    bottom = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding() +
                        RdsTheme.dimensions.bottomBarHeight
                )
            } else {
                Modifier.Companion.fillMaxSize()
            }

            // The update lambda binds the shared view model into the fragment, so the list and
            // this composable work from one state.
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

        // The remove button appears only in edit mode and receives the selected issue ids as a
        // set.
        if (renderData.isEditMode) {
            RemoveButton(
                selectedItems = renderData.selectedIssues.map { it.mIssueId }.toSet(),
                totalItemCount = renderData.issues.size,
                tabType = tabType,
                modifier = Modifier.align(Alignment.BottomCenter),
                onClick = {
                    showMoveIssueDialog.value = !showMoveIssueDialog.value
                    viewModel.logDeletionEvent(
                        deletedCount = renderData.selectedIssues.size,
                        totalCount = renderData.issues.size
                    )
                },
            )
        }

        if (showMoveIssueDialog.value) {
            // The sheet receives the MutableState itself, so it can close itself by writing to it.
            MyLibraryBottomSheetView(
                type = MyLibraryDialogState.MultipleSelect(
                    tabType = tabType,
                    totalItemSize = renderData.issues.size,
                    selectedItemSize = renderData.selectedIssues.size,
                ),
                showBottomSheet = showMoveIssueDialog,
                onSelect = onEdit,
                onCancel = { viewModel.logSelectionReset() },
                onDelete = {
                    viewModel.deleteSelected()
                    RemoveDownloadDialog.show(context, fragmentManager)
                },
            )
        }
    }
}

/**
 * Returns the activity's supportFragmentManager, or null when LocalContext is not a
 * FragmentActivity, and it is cached until the context changes.
 */
@Composable
private fun rememberFragmentManager(): FragmentManager? {
    val context = LocalContext.current
    return remember(context) {
        (context as? FragmentActivity)?.supportFragmentManager
    }
}
