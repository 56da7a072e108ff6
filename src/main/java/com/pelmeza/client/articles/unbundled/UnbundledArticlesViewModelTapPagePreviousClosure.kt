/*
 * Handles a tap to the previous page: it animates the view model's pager to the target page on the
 * given context, then records the "TapPrevious" action.
 */
package com.pelmeza.client.articles.unbundled

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * Animates the pager to [newPage] on the composition's context, then reports the "TapPrevious" action.
 */
internal class UnbundledArticlesViewModelTapPagePreviousClosure(
    private val compositionCoroutineContext: CoroutineContext,
    private val viewModel: UnbundledArticlesViewModel,
    private val newPage: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        withContext(compositionCoroutineContext) {
            viewModel.pagerState.value.animateScrollToPage(newPage)
        }
        // This runs only after withContext returns, so the action is recorded after the animation
        // ends. If the animation throws, including on cancellation, nothing is recorded.
        viewModel.trackMagazineAction("TapPrevious")
    }
}
