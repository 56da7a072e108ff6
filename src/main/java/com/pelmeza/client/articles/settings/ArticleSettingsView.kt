/*
 * Shows article settings in a modal bottom sheet whose visibility follows the view model's loading
 * LiveData. While loading is true, the sheet holds font-size and theme controls built from view
 * model values and callbacks. Dismissing or closing hides the sheet in a coroutine. When that
 * finishes, loading is cleared and the settings are saved. Font and theme changes go to the view
 * model at once, while saving waits until the sheet closes.
 */
package com.pelmeza.client.articles.settings

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.material3.Surface
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.pelmeza.rds.ui.components.bottomsheet.BottomSheetTitleData
import com.pelmeza.rds.ui.components.bottomsheet.RDSModalBottomSheet
import app.theme.RdsTheme
import app.theme.RdsTheme as RdsThemeValues
import app.resources.StringIds
import theme.ArticleSettingsFontData
import theme.ArticleSettingsThemeData
import theme.ThemeStyle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ArticleSettingsView() {
    val articleSettingsViewModel: ArticleSettingsViewModel = hiltViewModel()
    // The value is null until loading emits, and any value other than true counts as hidden.
    val showBottomSheet = articleSettingsViewModel.loading.observeAsState()
    val modalSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    val scope = rememberCoroutineScope()

    LaunchedEffect(showBottomSheet) {
        if (showBottomSheet.value == true) {
            modalSheetState.show()
        } else {
            modalSheetState.hide()
        }
    }

    // The sheet is composed only while loading is true, so setting loading to false removes it
    // from composition.
    if (showBottomSheet.value == true) {
        RDSModalBottomSheet(
            onDismissRequest = {
                closeBottomSheet(scope, modalSheetState, articleSettingsViewModel)
            },
            onClose = {
                closeBottomSheet(scope, modalSheetState, articleSettingsViewModel)
            },
            sheetState = modalSheetState,
            sheetTitle = BottomSheetTitleData(
                title = stringResource(StringIds.article_settings_adjust_appearence)
            ),
            closeContentDescription = stringResource(StringIds.str_close)
        ) {
            RdsTheme {
                Surface(color = RdsThemeValues.colors.surface3) {
                    ArticleSettingsSheetContent(articleSettingsViewModel)
                }
            }
        }
    }
}

@Composable
private fun ArticleSettingsSheetContent(articleSettingsViewModel: ArticleSettingsViewModel) {
    val fontData = ArticleSettingsFontData(
        fontSizeSelectorTitle = stringResource(StringIds.article_settings_text_size),
        minFontScale = articleSettingsViewModel.minPercent,
        maxFontScale = articleSettingsViewModel.maxPercent,
        fontScaleLiveData = articleSettingsViewModel.fontPercent,
        onFontSizeDecrease = { articleSettingsViewModel.changeFontSize(false) },
        onFontSizeIncrease = { articleSettingsViewModel.changeFontSize(true) }
    )

    val themeData = ArticleSettingsThemeData(
        themeSelectorTitle = stringResource(StringIds.article_settings_background),
        darkText = stringResource(StringIds.article_settings_dark),
        lightText = stringResource(StringIds.article_settings_light),
        themeLiveData = articleSettingsViewModel.theme,
        availableThemes = ArticleSettingsViewModel.themes,
        onThemeSelected = { onSettingChanged(articleSettingsViewModel, it) }
    )

    theme.ArticleSettings(
        articleSettingsFontData = fontData,
        articleSettingsThemeData = themeData
    )
}

private fun onSettingChanged(viewModel: ArticleSettingsViewModel, theme: ThemeStyle) {
    viewModel.selectTheme(theme)
}

@OptIn(ExperimentalMaterial3Api::class)
private fun closeBottomSheet(
    scope: CoroutineScope,
    modalSheetState: SheetState,
    articleSettingsViewModel: ArticleSettingsViewModel
): DisposableHandle {
    // The hide runs first, so the sheet animates away before loading turns false and removes it.
    return scope.launch {
        modalSheetState.hide()
    }.invokeOnCompletion {
        articleSettingsViewModel.setLoading(false)
        articleSettingsViewModel.saveSettings()
    }
}
