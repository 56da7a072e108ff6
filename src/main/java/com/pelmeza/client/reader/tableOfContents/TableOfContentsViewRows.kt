package com.pelmeza.client.reader.tableOfContents

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.pelmeza.client.reader.ContentLayout
import kotlinx.coroutines.CoroutineScope
import kotlin.time.TimeSource

/** The row of [articleInfo] in the table of contents: selecting it closes the sheet and opens the article. */
@ExperimentalMaterial3Api
@Composable
internal fun LazyItemScope.ArticleRow(
    articleInfo: ContentLayout.ArticleInfo2,
    scope: CoroutineScope,
    sheetState: SheetState,
    viewModel: TableOfContentsViewModel,
    startTime: TimeSource.Monotonic.ValueTimeMark,
) {
    val articles = viewModel.articles
    TableOfContentsViewTableOfContentsViewLambdaLambdaLambdaInlinedItemsDefaultClosure12x11x10x4(
        articles, scope, sheetState, viewModel, startTime, articles
    ).ArticleRow(this, articles.indexOf(articleInfo))
}

/** Room below the last row of the table of contents. */
@Composable
internal fun ItemSpacer() {
    Spacer(modifier = Modifier.height(24.dp))
}
