package com.pelmeza.client.articles.unbundled

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * Moves the pager to [newPage] on the composition's context, then reports the "TapNext" action.
 */
internal class UnbundledArticlesViewModelTapPageNextClosure(
    private val compositionCoroutineContext: CoroutineContext,
    private val viewModel: UnbundledArticlesViewModel,
    private val newPage: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // withContext suspends until the block on the composition context returns, so "TapNext" is
        // tracked only after it; cancellation skips the tracking.
        withContext(compositionCoroutineContext, UnbundledArticlesViewModelTapPageNextClosure1x1(viewModel, newPage))
        viewModel.trackMagazineAction("TapNext")
    }
}
