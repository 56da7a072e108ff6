package com.pelmeza.client.mylibrary.tabs.bookmarks

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.fragment.compose.AndroidFragment
import androidx.hilt.navigation.compose.hiltViewModel
import app.mylibrary.editbar.MyLibraryBottomSheetView
import app.mylibrary.editbar.MyLibraryDialogState
import app.mylibrary.editbar.MyLibraryEditBarView
import app.mylibrary.editbar.RemoveButton
import com.pelmeza.client.data.Bookmark
import com.pelmeza.client.mylibrary.MyLibrarySnackBarMessageType
import com.pelmeza.client.mylibrary.MyLibraryState
import com.pelmeza.client.mylibrary.SectionLabels

/**
 * The Bookmarks tab of My Library: the sort and edit bar, the grid of bookmarked pages
 * (BookmarksFragment) and, in edit mode, the remove button with its confirmation sheet.
 */
@Composable
fun BookmarksView(
    tabType: SectionLabels,
    onEdit: (Boolean) -> Unit,
    isVisible: Boolean,
) {
    val viewModel: BookmarksViewModel = hiltViewModel()
    val state by viewModel.uiState.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    val showBottomSheet = remember { mutableStateOf(false) }

    LaunchedEffect(Unit) {
        viewModel.eventsFlow.collect { type ->
            val message = when (type) {
                MyLibrarySnackBarMessageType.SINGLE -> tabType.removedMessage
                MyLibrarySnackBarMessageType.MULTIPLE -> tabType.someRemovedMessage
                MyLibrarySnackBarMessageType.ALL -> tabType.allRemovedMessage
                MyLibrarySnackBarMessageType.NONE -> null
            }
            message?.let { snackbarHostState.showSnackbar(it) }
        }
    }

    LaunchedEffect(isVisible) {
        if (isVisible) {
            viewModel.fetchBookmarks()
        }
    }

    val successState = state as? MyLibraryState.SuccessState
    val issues = successState?.items.orEmpty()
    val selected = successState?.selectedItems.orEmpty()
    val isEditMode = successState?.isInEditMode == true

    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize()) {
            if (issues.isNotEmpty()) {
                MyLibraryEditBarView(
                    type = tabType,
                    modifier = Modifier.fillMaxWidth(),
                    hasLongPressed = isEditMode,
                    sortTypes = viewModel.sortTypes,
                    selectedSortType = successState?.sortType,
                    hasSelectedEntries = selected.size == issues.size,
                    onSortTypeSelected = { viewModel.setSortType(it) },
                    onTrailingClick = { edit ->
                        onEdit(edit)
                        viewModel.toggleSelectionMode()
                    },
                    onLeadingClick = { viewModel.toggleSelectAll() },
                )
            }
            AndroidFragment<BookmarksFragment>(
                modifier = Modifier.weight(1f).fillMaxWidth(),
            ) { fragment ->
                fragment.bindViewModel(viewModel)
            }
            if (isEditMode) {
                RemoveButton(
                    selectedItems = selected.map { (it as? Bookmark)?.let { b -> "${b.issueId}:${b.page}" } ?: it.toString() }.toSet(),
                    totalItemCount = issues.size,
                    tabType = tabType,
                ) {
                    viewModel.trackRemoveClicked(selected.size, issues.size)
                    showBottomSheet.value = true
                }
            }
        }

        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.align(Alignment.TopCenter),
        )

        if (showBottomSheet.value) {
            MyLibraryBottomSheetView(
                type = MyLibraryDialogState.MultipleSelect(
                    tabType = tabType,
                    totalItemSize = issues.size,
                    selectedItemSize = selected.size,
                ),
                showBottomSheet = showBottomSheet,
                onSelect = onEdit,
                onCancel = { viewModel.trackDialogDismissed() },
                onDelete = { viewModel.deleteSelected() },
            )
        }
    }
}
