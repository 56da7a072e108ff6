/*
 * Builds the recently read tab as a Box. A column holds an edit bar above a hosted fragment, with
 * a snackbar host on top and an optional delete-all bottom sheet. Rendering state flows from the
 * Hilt view model's uiState into the edit bar, and the fragment receives the view model itself
 * through bindViewModel. Effects started on entering composition route the snackbar and
 * connectivity flows into one shared host state, and another loads the list whenever the tab
 * becomes visible. User actions return to the view model through the private helpers below.
 */
package com.pelmeza.client.mylibrary.tabs.recentlyread

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.compose.AndroidFragment
import androidx.hilt.navigation.compose.hiltViewModel
import com.pelmeza.client.data.Issue
import com.pelmeza.client.mylibrary.MyLibrarySortType
import com.pelmeza.client.mylibrary.MyLibraryState
import com.pelmeza.client.mylibrary.SectionLabels
import app.mylibrary.editbar.MyLibraryEditBarView
import app.mylibrary.editbar.MyLibraryBottomSheetView
import app.mylibrary.editbar.MyLibraryDialogState
import app.theme.RdsTheme
import helpers.TabletDetector

@Composable
fun RecentlyReadView(tabType: SectionLabels, isVisible: Boolean) {
    val viewModel = hiltViewModel<RecentlyReadViewModel>()
    val myLibraryState by viewModel.uiState.collectAsState()
    // remember keeps one host state across recompositions. Both collectors and the SnackbarHost
    // use it, so their messages queue on the same host.
    val snackBarHostState = remember { SnackbarHostState() }
    val isTablet = TabletDetector.isTablet()
    val context = LocalContext.current
    // Keyed on Unit, so collection starts once when the view enters composition and is cancelled
    // when it leaves, instead of restarting on recomposition.
    LaunchedEffect(Unit) {
        viewModel.snackbarFlow.collect(SnackbarMessageCollector(snackBarHostState, tabType))
    }
    LaunchedEffect(Unit) {
        viewModel.noInternetFlow.collect(ConnectivityMessageCollector(snackBarHostState, context))
    }
    val showDeleteModal = remember { mutableStateOf(false) }

    // Re-runs whenever isVisible changes. A change to false does nothing, and each change back to
    // true fetches again.
    LaunchedEffect(isVisible) {
        if (isVisible)
            viewModel.fetchRecentlyRead()
    }

    Box(modifier = Modifier) {
        // In SuccessState only items of type Issue are kept. Otherwise issues keeps the
        // RecentlyReadData default and the sort falls back to the first entry of sortTypes, which
        // must not be empty or first() throws.
        val data = if (myLibraryState is MyLibraryState.SuccessState) {
            RecentlyReadData((myLibraryState as MyLibraryState.SuccessState).items.filterIsInstance<Issue>(), (myLibraryState as MyLibraryState.SuccessState).sortType)
        } else {
            RecentlyReadData(currentSortType = viewModel.sortTypes.first())
        }
        Column(modifier = Modifier.fillMaxSize()) {
            // The edit bar is left out entirely while there are no issues, so sorting and
            // delete-all cannot be reached then.
            if (data.issues.isNotEmpty()) {
                // Tablets get symmetric horizontal padding, phones extra space at the end
                val paddingValues = if (isTablet) {
                    PaddingValues(horizontal = RdsTheme.dimensions.horizontalPadding)
                } else {
                    PaddingValues(
                        start = RdsTheme.dimensions.horizontalPadding,
                        end = RdsTheme.dimensions.horizontalPadding + RdsTheme.dimensions.endPaddingExtra
                    )
                }
                MyLibraryEditBarView(
                    type = tabType,
                    modifier = Modifier.padding(paddingValues),
                    sortTypes = viewModel.sortTypes,
                    selectedSortType = data.currentSortType,
                    onSortTypeSelected = { sortType -> onSortTypeChanged(viewModel, sortType) },
                    onTrailingClick = { onToggleFilter(viewModel, showDeleteModal) }
                )
            }

            // The fragment draws the list itself. onUpdate hands it the same view model instance
            // this composable reads from.
            AndroidFragment<RecentlyReadFragment>(
                modifier = Modifier.fillMaxSize(),
                onUpdate = { fragment ->
                    setFragmentModel(viewModel, fragment)
                }
            )
        }
        SnackbarHost(
            hostState = snackBarHostState,
            modifier = Modifier.align(Alignment.TopCenter),
            snackbar = { snackbarData -> Snackbar(snackbarData) }
        )

        // Drawn last in the Box. The sheet receives the MutableState itself rather than its
        // current value.
        if(showDeleteModal.value) {
            val dialogOptions = MyLibraryDialogState.DeleteAll(
                title = tabType.removeAllLabel,
                message = tabType.titleOverride,
                closeButtonTitle = tabType.cancelLabel,
                confirmButtonTitle = tabType.removeActionLabel
            )

            MyLibraryBottomSheetView(
                type = dialogOptions,
                showBottomSheet = showDeleteModal,
                onCancel = { onRefreshRequested(viewModel) },
                onDelete = { onClearRequested(viewModel) }
            )
        }
    }
}

private fun setFragmentModel(viewModel: RecentlyReadViewModel, it: RecentlyReadFragment) {
    it.bindViewModel(viewModel)
}

private fun onSortTypeChanged(viewModel: RecentlyReadViewModel, sortType: MyLibrarySortType) {
    viewModel.setSortType(sort = sortType)
}

private fun onToggleFilter(
    viewModel: RecentlyReadViewModel,
    showDeleteModal: MutableState<Boolean>
) {
    viewModel.logCountViewed()
    // Flipping instead of setting true means a second trailing click while the sheet is open
    // closes it, and logs again.
    showDeleteModal.value = !showDeleteModal.value
}

private fun onRefreshRequested(viewModel: RecentlyReadViewModel) {
    viewModel.logScreenView()
}

private fun onClearRequested(viewModel: RecentlyReadViewModel) {
    viewModel.deleteRecentlyRead()
}
