/*
 * Shows the language filter as a modal bottom sheet: the view model's loading LiveData controls
 * whether the sheet is visible, and its uiState flow controls what the sheet contains. While
 * loading is true the sheet stays in composition. Closing animates the sheet hidden first and only
 * then clears loading, which removes it. Closing by the close button or by dismissal also discards
 * pending changes, but closing from the options list does not.
 */
package com.pelmeza.client.languagefilter

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.lifecycle.viewmodel.compose.viewModel
import com.pelmeza.rds.ui.components.bottomsheet.BottomSheetTitleData
import com.pelmeza.rds.ui.components.bottomsheet.RDSModalBottomSheet
import app.resources.StringIds
import app.theme.RdsTheme
import kotlinx.coroutines.launch

@Composable
@OptIn(ExperimentalMaterial3Api::class)
fun FilterLanguageView() {
    val model: LanguageFilterViewModel = viewModel()
    val showBottomSheet = model.loading.observeAsState()

    // Skips the half-expanded stop, so show and hide move straight between fully open and hidden.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()
    // Remembered against its inputs so the same lambda is reused across recompositions.
    // invokeOnCompletion runs whether hide finishes, fails or is cancelled, so loading is cleared
    // in every case and the sheet then leaves composition.
    val closeBottomSheet = remember(scope, sheetState, model) {
        {
            scope.launch { sheetState.hide() }
                .invokeOnCompletion { model.setLoading(false) }
        }
    }

    // Keyed on the state holder itself, not on its current value
    LaunchedEffect(showBottomSheet) {
        // A null value, before the LiveData has emitted, counts as not shown.
        if (showBottomSheet.value == true) {
            sheetState.show()
        } else {
            sheetState.hide()
        }
    }

    val fetchState by model.uiState.collectAsState()

    if (showBottomSheet.value == true) {
        // Both close paths start the hide and then call cancelChanges, while the options list's
        // own onClose only hides.
        RDSModalBottomSheet(
            onClose = remember(closeBottomSheet, model) { { closeBottomSheet(); model.cancelChanges() } },
            onDismissRequest = remember(closeBottomSheet, model) { {  closeBottomSheet(); model.cancelChanges() } },
            sheetState = sheetState,
            sheetTitle = BottomSheetTitleData(
                title = stringResource(StringIds.language_filter_title),
            ),
            closeContentDescription = stringResource(StringIds.str_close)
        ) {
            // Copying the delegated value into a local lets the branches smart-cast it to Success
            // or Error.
            when (val state = fetchState) {
                is LanguageFilterViewModel.UiState.Success ->
                    LanguageFilterOptions(
                        languageFilterViewModel = model,
                        languageOptions = state.languages,
                        onClose = { closeBottomSheet() }
                    )
                is LanguageFilterViewModel.UiState.Error ->
                    Box(modifier = Modifier.fillMaxSize()
                        .padding(horizontal = RdsTheme.spacing.horizontalPadding),
                        contentAlignment = Alignment.Center) {
                        Text(text = stringResource(id = state.errorResId),
                            textAlign = TextAlign.Center,
                            style = RdsTheme.typography.bodyText)
                    }
                // Matched by equality rather than with is, since Loading is referenced as a value.
                LanguageFilterViewModel.UiState.Loading ->
                    Box(modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = RdsTheme.colors.progressIndicator)
                    }
            }
        }
    }
}
