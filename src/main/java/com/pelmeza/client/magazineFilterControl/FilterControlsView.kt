/*
 * Shows a horizontal row of filter buttons from the view model's controls and a modal bottom sheet
 * holding the options of the control in scope. Tapping a button passes that control to
 * selectControl. A LaunchedEffect watches the scope view model, showing the sheet when it is set
 * and hiding it when it is cleared. Both close paths hide the sheet first. Only after the hide
 * finishes do they clear the scope or apply the filters.
 */
package com.pelmeza.client.magazineFilterControl

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import com.pelmeza.rds.ui.components.bottomsheet.BottomSheetTitleData
import com.pelmeza.rds.ui.components.bottomsheet.RDSModalBottomSheet
import kotlinx.coroutines.launch
import app.resources.Dimens
import app.resources.StringIds
import ui.buttons.RDSFilterButton

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun FilterControlsView(filterControlsViewModel: FilterControlsViewModel) {

    val selectedViewModelState = filterControlsViewModel.controls
    val filterScopeViewModel = filterControlsViewModel.scopeViewModel
    // Skipping the partial state makes show() open the sheet straight to full height.
    val modalBottomSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true,
    )

    val selectedViewModelList = selectedViewModelState.value
    // The effect restarts each time the scope value changes, so the sheet's visibility follows
    // whether a scope view model is set.
    LaunchedEffect(filterScopeViewModel.value) {
        return@LaunchedEffect if (filterScopeViewModel.value != null) {
            modalBottomSheetState.show()
        } else {
            modalBottomSheetState.hide()
        }
    }

    val scope = rememberCoroutineScope()

    // clearScopeViewModel runs in invokeOnCompletion, after the hide animation ends or is
    // cancelled. The effect then sees null and calls hide on a sheet that is already hidden.
    val closeBottomSheet = {
        scope.launch {
            modalBottomSheetState.hide()
        }.invokeOnCompletion {
            filterControlsViewModel.clearScopeViewModel()
        }
    }

    // This uses the same hide-then-act order, but the confirm path from the options ends in
    // applyFilters instead of clearing the scope.
    val closeAndSelectButtonSelected = {
        scope.launch {
            modalBottomSheetState.hide()
        }.invokeOnCompletion {
            filterControlsViewModel.applyFilters()
        }
    }

    // When the list is null, neither the row nor the sheet is drawn.
    if (selectedViewModelList != null) {
        Box(contentAlignment = Alignment.Center) {
            LazyRow(contentPadding = PaddingValues(bottom = dimensionResource(id = Dimens.pelmeza_design_system_publication_text_top_margin))){
                // A null key keys items by their position in the list.
                items(selectedViewModelList.size, null){ index ->
                    val viewModel = selectedViewModelList[index]
                    val summary by viewModel.summary
                    val isSelected by viewModel.selected
                    RDSFilterButton(
                        modifier = Modifier
                            .animateContentSize()
                            .padding(end = dimensionResource(id = Dimens.pelmeza_design_system_modal_padding)),
                        text = summary,
                        isSelected = isSelected,
                        onFilterClicked = { filterControlsViewModel.selectControl(viewModel)})
                }
            }
        }

        // The sheet is composed only while it is visible, so show() in the effect is what brings
        // it on screen.
        if (modalBottomSheetState.isVisible) {
            val titleData =
                BottomSheetTitleData(title = filterScopeViewModel.value?.individualFilterControlViewModel?.filterControl?.title ?: "")
            RDSModalBottomSheet(
                onClose = { closeBottomSheet() },
                closeContentDescription = stringResource(id = StringIds.str_close),
                sheetState = modalBottomSheetState,
                sheetTitle = titleData,
                onDismissRequest = { closeBottomSheet() }
            ) {
                filterScopeViewModel.value?.let {
                    FilterControlOptions(it, { closeAndSelectButtonSelected() })
                }
            }
        }
    }
}
