/*
 * Runs as the completion handler of a sheet-hiding coroutine. When the sheet has actually closed,
 * it records the elapsed time for this article's key, marks the sheet hidden in the view model,
 * and publishes the chosen article.
 */
package com.pelmeza.client.reader.tableOfContents

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SheetState
import com.pelmeza.client.reader.ContentLayout
import kotlin.time.TimeSource

@ExperimentalMaterial3Api
internal class ArticleSelectionCallback(
    private val sheetState: SheetState,
    private val viewModel: TableOfContentsViewModel,
    private val articleInfo: ContentLayout.ArticleInfo2,
    private val startTime: TimeSource.Monotonic.ValueTimeMark
) : (Throwable?) -> Unit {
    override fun invoke(completionException: Throwable?) {
        // The exception is ignored, and only the sheet's real visibility decides, so a hide that
        // ends with the sheet still shown records and publishes nothing.
        if (!sheetState.isVisible) {
            viewModel.trackArticleTime(articleInfo.key, startTime.elapsedNow())
            viewModel.setSheetVisible(false)
            viewModel.publishArticleInformation(articleInfo)
        }
    }
}
