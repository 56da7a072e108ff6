/*
 * Suspend function object that animates the model's current pager to newPage when launched,
 * ignoring the scope it receives.
 */
package com.pelmeza.client.articles.unbundled

import kotlinx.coroutines.CoroutineScope

internal class UnbundledArticlesViewModelTapPageNextClosure1x1(
    private val model: UnbundledArticlesViewModel,
    private val newPage: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        model.pagerState.value.animateScrollToPage(newPage)
    }
}
