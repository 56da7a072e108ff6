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
import app.mylibrary.editbar.MyLibraryRemoveButtonView
import app.theme.RdsTheme

import com.pelmeza.client.mylibrary.MyLibrarySnackBarMessageType
import com.pelmeza.client.mylibrary.MyLibraryState
import com.pelmeza.client.mylibrary.SectionLabels
import com.pelmeza.rds.ui.components.snackbar.RDSSnackBarType

import helpers.TabletDetector

import app.snackbar.SnackbarDataAdapter
import snackbar.SnackbarMessage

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

    LaunchedEffect(Unit) {
        model.snackBarMessages.collect { snackBarType ->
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

    LaunchedEffect(isVisible) {
        if (isVisible) {
            model.fetchCrosswords()
        }
    }

    Box {
        val currentState = uiState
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
                MyLibraryEditBarView(
                    tabType = tabType,
                    modifier = Modifier.padding(
                        if (isTablet) PaddingValues(horizontal = RdsTheme.dimensions.screenPadding)
                        else PaddingValues(
                            start = RdsTheme.dimensions.screenPadding,
                            end = RdsTheme.dimensions.screenPadding + RdsTheme.dimensions.extraEndPadding
                        )
                    ),
                    isEditModeActive = crosswordsData.isEditMode,
                    areAllSelected = crosswordsData.areAllSelected(),
                    onSortTypeSelected = { model.setSortType(it) },
                    onEditSelected = {
                        onEdit(it)
                        model.toggleSelectionMode()
                    },
                    onSelectAllSelected = { model.toggleSelectAll() }
                )
            }

            val listModifier = Modifier
                .fillMaxWidth()
                .padding(
                    if (isTablet) PaddingValues(start = RdsTheme.dimensions.screenPadding)
                    else PaddingValues(horizontal = RdsTheme.dimensions.screenPadding)
                )
                .then(
                    if (crosswordsData.isEditMode) {
                        // Keeps the list clear of the remove button and the navigation bar.
                        val navigationBarPadding =
                            WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
                        val bottomPadding =
                            RdsTheme.dimensions.bottomBarHeight + navigationBarPadding
                        Modifier.padding(bottom = bottomPadding)
                    } else {
                        Modifier
                    }
                )

            AndroidFragment<CrosswordsFragment>(
                modifier = listModifier
            ) { fragment ->
                fragment.bindViewModel(model)
            }
        }

        SnackbarHost(
            hostState = snackbarHostState,
            modifier = Modifier.align(Alignment.TopCenter),
            snackbar = { snackbarData -> Snackbar(snackbarData) }
        )

        if (crosswordsData.isEditMode) {
            MyLibraryRemoveButtonView.RemoveButton(
                selectedCrosswordsIds = crosswordsData.selectedCrosswords,
                totalCrosswordsCount = crosswordsData.crosswords.size,
                tabType = tabType,
                modifier = Modifier.align(Alignment.BottomCenter)
            ) {
                editMode.value = !editMode.value
                model.trackProgress(
                    numerator = crosswordsData.selectedCrosswords.size,
                    denominator = crosswordsData.crosswords.size
                )
            }
        }

        if (editMode.value) {
            MyLibraryBottomSheetView.bottomSheetForType(
                dialogState = MyLibraryDialogState.MultipleSelect(
                    sectionLabel = tabType,
                    crosswordsCount = crosswordsData.crosswords.size,
                    selectedCrosswordsCount = crosswordsData.selectedCrosswords.size
                ),
                showBottomSheet = editMode,
                onBottomSheetChanged = onEdit,
                onSelectAll = { model.trackPuzzlesViewed() },
                onDelete = { model.deleteCrosswords() }
            )
        }
    }
}
