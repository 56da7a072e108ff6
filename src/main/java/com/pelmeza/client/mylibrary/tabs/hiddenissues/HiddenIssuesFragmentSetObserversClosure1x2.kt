/*
 * Suspend block that collects the view model's visibility flow and hands each value to
 * BooleanFlowCollector, which may refresh the fragment's issues.
 */
package com.pelmeza.client.mylibrary.tabs.hiddenissues

import kotlinx.coroutines.CoroutineScope

internal class HiddenIssuesFragmentSetObserversClosure1x2(private val fragment: HiddenIssuesFragment) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val viewModel = fragment.hiddenIssuesViewModel
        viewModel.visibleStateFlow.collect(BooleanFlowCollector(fragment))
    }
}
