/*
 * Shows the issue's table of contents in a modal bottom sheet whose visibility is driven by the
 * view model's sheetVisible LiveData. Effects keep the sheet's animated state in step with that
 * flag and scroll the list to the article for the current page whenever the sheet fully expands.
 * Close, dismiss and article rows share one time mark, so each path can report elapsed time before
 * clearing visibility in the view model.
 */
package com.pelmeza.client.reader.tableOfContents

import androidx.compose.foundation.background
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import helpers.TabletDetector
import resources.R
import app.theme.RdsTheme
import com.pelmeza.rds.ui.components.bottomsheet.BottomSheetTitleData
import com.pelmeza.rds.ui.components.bottomsheet.RDSModalBottomSheet
import kotlin.time.TimeSource
import kotlinx.coroutines.launch

@ExperimentalMaterial3Api
@Composable
fun TableOfContentsView() {
    // Tablets use a peek fraction of 1.0, so the sheet covers the full height; phones use 0.85.
    val isTablet = TabletDetector.isTablet(LocalContext.current)
    val viewModel = hiltViewModel<TableOfContentsViewModel>()

    val isVisible = viewModel.sheetVisible.observeAsState()
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    val scope = rememberCoroutineScope()
    val listState = rememberLazyListState()

    // When the observed value is true, the sheet opens and the list jumps to the top; any other
    // value, including null, hides it.
    LaunchedEffect(isVisible) {
        if (isVisible.value == true) {
            sheetState.show()
            listState.animateScrollToItem(0)
        } else {
            sheetState.hide()
        }
    }

    LaunchedEffect(Unit) {
        // Each time the sheet settles at Expanded, the list scrolls to the article that owns the
        // view model's current page.
        snapshotFlow { sheetState.currentValue }.collect { currentValue ->
            if (currentValue == SheetValue.Expanded) {
                val currentPage = viewModel.index
                val articles = viewModel.articles
                
                // Find the current article for the current page
                val selectedArticleIndex = articles.indexOfFirst { currentPage in it.pages }
                val targetIndex = if (selectedArticleIndex != -1) {
                    selectedArticleIndex
                } else {
                    // If no article contains the current page, find the last article with a page at or before the current page
                    articles.indexOfLast { it.pages.any { page -> page <= currentPage } }.takeIf { it != -1 } ?: 0
                }
                
                listState.scrollToItem(targetIndex)
            }
        }
    }

    if (isVisible.value == true) {
        // This mark is passed to the close, dismiss and row handlers, and elapsed time is measured
        // from it.
        val startTime = TimeSource.Monotonic.markNow()

        RDSModalBottomSheet(
            onClose = {
                scope.launch {
                    sheetState.hide()
                }.invokeOnCompletion {
                    // Time is tracked and the flag cleared only if the hide really finished with
                    // the sheet hidden.
                    if (!sheetState.isVisible) {
                        viewModel.trackIssueTime(startTime.elapsedNow())
                        viewModel.setSheetVisible(false)
                    }
                }
            },
            onDismissRequest = {
                viewModel.trackIssueTime(startTime.elapsedNow())
                viewModel.setSheetVisible(false)
            },
            sheetState = sheetState,
            sheetTitle = BottomSheetTitleData(
                title = stringResource(R.string.issue_contents)
            ),
            sheetPeekFraction = if (isTablet) 1.0f else 0.85f,
            closeContentDescription = stringResource(R.string.str_close)
        ) {
            val issueInfos = viewModel.articles
            LazyColumn(
                modifier = Modifier.background(RdsTheme.colors.background),
                state = listState,
            ) {
                // Every row gets the same scope, sheet state, view model and time mark as the
                // sheet itself.
                items(issueInfos) { articleInfo ->
                    ArticleRow(
                        articleInfo = articleInfo,
                        scope = scope,
                        sheetState = sheetState,
                        viewModel = viewModel,
                        startTime = startTime
                    )
                }

                item {
                    // Adds trailing space after the last article.
                    ItemSpacer()
                }
            }
        }
    }
}
