/*
 * Shows the crosswords tab of the library screen and wires it to a Hilt-provided
 * CrosswordsViewModel. The model's uiState is turned into a CrosswordsData value on each
 * recomposition, and that one value drives the edit bar, the list padding, the remove button and
 * the bottom sheet. The list itself is a hosted fragment bound to the same model instance. Removal
 * events from the model's eventsFlow become top-of-screen snackbars. A local editMode flag,
 * flipped by the remove button, decides whether the confirm bottom sheet is shown.
 */
package com.pelmeza.client.mylibrary.tabs.crosswords

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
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
import androidx.fragment.compose.AndroidFragment
import androidx.hilt.navigation.compose.hiltViewModel

import app.mylibrary.editbar.MyLibraryBottomSheetView
import app.mylibrary.editbar.MyLibraryDialogState
import app.mylibrary.editbar.MyLibraryEditBarView
import app.mylibrary.editbar.RemoveButton
import app.theme.RdsTheme

import com.pelmeza.client.mylibrary.MyLibrarySnackBarMessageType
import com.pelmeza.client.mylibrary.MyLibraryState
import com.pelmeza.client.mylibrary.SectionLabels
import com.pelmeza.rds.ui.components.snackbar.RDSSnackBarType

import helpers.TabletDetector

import app.snackbar.SnackbarDataAdapter
import app.snackbar.RDSSnackBarData as SnackbarMessage

/**
 * tabType supplies the snackbar texts and is passed to every child; onEdit is forwarded from both
 * the edit bar and the bottom sheet; each change of isVisible to true starts a fetch.
 */
@Composable
fun CrosswordsView(
    tabType: SectionLabels,
    onEdit: (Boolean) -> Unit,
    isVisible: Boolean
) {
    val model: CrosswordsViewModel = hiltViewModel()
    val uiState by model.uiState.collectAsState()
    val snackbarHostState = remember { SnackbarHostState() }
    val isTablet = TabletDetector.isTablet()
    val editMode = remember { mutableStateOf(false) }

    // Keyed on Unit, so tabType is captured once and a later tabType is not picked up here;
    // collect handles one event at a time, so the next event waits until showSnackbar returns
    // after the current snackbar is dismissed.
    LaunchedEffect(Unit) {
        model.eventsFlow.collect { snackBarType ->
            val title = when (snackBarType) {
                MyLibrarySnackBarMessageType.SINGLE -> tabType.removedMessage
                MyLibrarySnackBarMessageType.MULTIPLE -> tabType.someRemovedMessage
                MyLibrarySnackBarMessageType.ALL -> tabType.allRemovedMessage
                else -> null
            }
            title?.let {
                snackbarHostState.showSnackbar(
                    SnackbarDataAdapter(
                        data = SnackbarMessage(type = RDSSnackBarType.SUCCESS, title = it)
                    )
                )
            }
        }
    }

    // Reruns whenever isVisible changes, so each return to visible fetches again while hiding does
    // nothing.
    LaunchedEffect(isVisible) {
        if (isVisible) {
            model.fetchCrosswords()
        }
    }

    Box {
        val currentState = uiState
        // Every non-success state falls back to empty data, which hides the edit bar and remove
        // button; first() throws if sortTypes is empty.
        val crosswordsData = if (currentState is MyLibraryState.SuccessState) {
            CrosswordsData(
                crosswords = currentState.items,
                selectedCrosswords = currentState.selectedItems,
                isEditMode = currentState.isInEditMode,
                currentSortType = currentState.sortType
            )
        } else CrosswordsData(currentSortType = model.sortTypes.first())

        Column(modifier = Modifier.fillMaxWidth()) {
            if (crosswordsData.crosswords.isNotEmpty()) {
                // The trailing click both reports the new value to the caller and flips the
                // model's selection mode.
                MyLibraryEditBarView(
                    type = tabType,
                    modifier = Modifier.padding(
                        if (isTablet) PaddingValues(horizontal = RdsTheme.dimensions.horizontalPadding)
                        else PaddingValues(
                            start = RdsTheme.dimensions.horizontalPadding,
                            end = RdsTheme.dimensions.horizontalPadding + RdsTheme.dimensions.endPaddingExtra
                        )
                    ),
                    hasLongPressed = crosswordsData.isEditMode,
                    hasSelectedEntries = crosswordsData.areAllSelected(),
                    onSortTypeSelected = { model.setSortType(it) },
                    onTrailingClick = {
                        onEdit(it)
                        model.toggleSelectionMode()
                    },
                    onLeadingClick = { model.toggleSelectAll() }
                )
            }

            // On tablets only the start edge is padded; on phones both sides are.
            val listModifier = Modifier
                .fillMaxWidth()
                .padding(
                    if (isTablet) PaddingValues(start = RdsTheme.dimensions.horizontalPadding)
                    else PaddingValues(horizontal = RdsTheme.dimensions.horizontalPadding)
                )
                .then(
                    if (crosswordsData.isEditMode) {
                        // Keeps the list clear of the remove button and the navigation bar.
                        val navigationBarPadding =
                            WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
                        // For example a 56dp bar height plus a 24dp navigation bar gives 80dp of
                        // bottom padding.
                        val bottomPadding =
                            RdsTheme.dimensions.bottomBarHeight + navigationBarPadding
                        Modifier.padding(bottom = bottomPadding)
                    } else {
                        Modifier
                    }
                )

            // The update lambda hands this composable's model to the fragment, so both read and
            // change the same state.
            AndroidFragment<CrosswordsFragment>(
                modifier = listModifier
            ) { fragment ->
                fragment.bindViewModel(model)
            }
        }

        // Placed after the column inside the Box, so it is drawn over the list.
        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.align(Alignment.TopCenter),
            snackbar = { snackbarData -> Snackbar(snackbarData) }
        )

        if (crosswordsData.isEditMode) {
            // Selected entries are passed as a set of strings, so duplicates collapse into one.
            RemoveButton(
                selectedItems = crosswordsData.selectedCrosswords.map { it.toString() }.toSet(),
                totalItemCount = crosswordsData.crosswords.size,
                tabType = tabType,
                modifier = Modifier.align(Alignment.BottomCenter)
            ) {
                // Flipping editMode opens the bottom sheet below; trackProgress gets the selected
                // count and total, e.g. 3 of 10.
                editMode.value = !editMode.value
                model.trackProgress(
                    prePackCount = crosswordsData.selectedCrosswords.size,
                    currentCount = crosswordsData.crosswords.size
                )
            }
        }

        if (editMode.value) {
            // The MutableState itself is passed, so the sheet can set it back to false to close
            // itself.
            MyLibraryBottomSheetView(
                type = MyLibraryDialogState.MultipleSelect(
                    tabType = tabType,
                    totalItemSize = crosswordsData.crosswords.size,
                    selectedItemSize = crosswordsData.selectedCrosswords.size
                ),
                showBottomSheet = editMode,
                onSelect = onEdit,
                onCancel = { model.trackPuzzlesViewed() },
                onDelete = { model.deleteCrosswords() }
            )
        }
    }
}
