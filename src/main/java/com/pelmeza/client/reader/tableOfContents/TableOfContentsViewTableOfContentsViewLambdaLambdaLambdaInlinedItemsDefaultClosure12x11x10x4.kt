/*
 * Draws one table-of-contents row for the item at a given index. The row is a clickable box that
 * shows the article's title, its description and a page label. A divider follows unless the item
 * is the last article. A click launches a coroutine in the given scope, and
 * ArticleSelectionCallback receives the sheet state, view model, item and time mark when that
 * coroutine ends. invoke forwards to ArticleRow, so an instance can be used wherever a composable
 * taking a LazyItemScope and an index is expected.
 */
package com.pelmeza.client.reader.tableOfContents

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import app.resources.StringIds
import app.theme.RdsTheme

import article.ArticleItem
import article.ArticleItemInfo

import com.pelmeza.client.reader.ContentLayout

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.time.TimeSource

@ExperimentalMaterial3Api
class TableOfContentsViewTableOfContentsViewLambdaLambdaLambdaInlinedItemsDefaultClosure12x11x10x4(
    private val items: List<ContentLayout.ArticleInfo2>,
    private val scope: CoroutineScope,
    private val bottomSheetState: SheetState,
    private val viewModel: TableOfContentsViewModel,
    private val timeMark: TimeSource.Monotonic.ValueTimeMark,
    private val articles: List<ContentLayout.ArticleInfo2>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    fun ArticleRow(lazyItemScope: LazyItemScope, index: Int) {
        val item = items[index]
        // remember keeps the same click lambda across recompositions and builds a new one only
        // when one of the listed keys changes.
        val modifier = Modifier.clickable(
            onClick = remember(
                scope,
                bottomSheetState,
                viewModel,
                item,
                timeMark
            ) {
                {
                    // invokeOnCompletion runs the callback when the launched coroutine finishes,
                    // whether it completed, failed or was cancelled.
                    scope.launch(block = TableOfContentsViewTableOfContentsViewClosure5x1x1x1x1x1x1(bottomSheetState))
                        .invokeOnCompletion(
                            ArticleSelectionCallback(
                                bottomSheetState,
                                viewModel,
                                item,
                                timeMark
                            )
                        )
                }
            }
        )
        Box(
            modifier = modifier,
            contentAlignment = Alignment.CenterStart
        ) {
            // The page label uses item.pages[0], so an item with an empty pages list throws here.
            val articleItemInfo = ArticleItemInfo(
                item.title,
                item.description,
                stringResource(
                    StringIds.article_page,
                    item.pages[0]
                )
            )
            ArticleItem(articleItemInfo)
        }
        // indexOf finds the first article equal to item. For three distinct articles, rows 0 and 1
        // get a divider and row 2 does not. An item missing from articles yields -1 and always
        // gets a divider. An item equal to the last article also still gets a divider when an
        // equal article appears earlier in the list.
        if (articles.indexOf(item) != articles.lastIndex) {
            Divider(
                modifier = Modifier.padding(
                    horizontal = RdsTheme.typography.horizontalPadding
                ),
                color = RdsTheme.colors.divider,
                thickness = 1.dp
            )
        }
    }

    @Composable
    override fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        ArticleRow(lazyItemScope, index)
    }
}
