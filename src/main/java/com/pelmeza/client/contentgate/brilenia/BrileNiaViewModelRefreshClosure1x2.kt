/*
 * Sets the view model's current issue from the hero publication's latest issue through the
 * database helper, or to null when any link in that chain is missing.
 */
package com.pelmeza.client.contentgate.brilenia

import kotlinx.coroutines.CoroutineScope

internal class BrileNiaViewModelRefreshClosure1x2(
    private val viewModel: BrileNiaViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.currentIssue = (
            viewModel.model?.section?.brileNia?.heroPublicationBlock?.publication?.latest_issue
                ?.let { viewModel.databaseHelper.getDecoratedIssueFromContent(it) }
        )
    }
}
