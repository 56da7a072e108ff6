package com.pelmeza.client.contentgate

import com.pelmeza.client.viewmodel.ItemDecorationState
import kotlinx.coroutines.CoroutineScope

/*
 * Runs in CellAdapter.refreshList: appends a placeholder cell to the new filtered list, drops cells of
 * sections that hide a publication once its latest issue was read, then publishes the list.
 */
internal class CellAdapterRefreshListClosure1x1(
    private val adapter: CellAdapter,
    private val newFilteredList: MutableList<CellViewModel>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val contentTabViewModel = adapter.viewModel
        val trackingData =  adapter.trackingData
        val contentGateNavigator = adapter.cellFetcher.filter

        // Stored on the adapter before being added, so the adapter and the list hold the same
        // instance.
        adapter.placeholderCell =
            CellViewModel(
                contentTabViewModel, contentGateNavigator, null,
                null, false, true, trackingData
            )
        newFilteredList.add(adapter.placeholderCell)

        // A null decoration state, item or publication leaves filterIssue null.
        val filterIssue =
            (adapter.placeholderCell.itemViewModelLazy.value as ItemDecorationState?)?.item?.publication?.latest_issue
        val dontDisplayRecentIssue =
            adapter.checkIssueInRecentIssues(issue = filterIssue)

        // The flag is computed once for the whole list. When it is false nothing is removed, and a
        // null section style always keeps the cell.
        newFilteredList.removeAll {
            dontDisplayRecentIssue && it.parentSectionStyle?.contains(
                "hide-publication-if-latest-issue-read"
            ) ?: false
        }

        // Taken after removal so the indexes match the list that is published.
        adapter.sectionStartIndexes = adapter.indexSectionStartsOf(newFilteredList)

        adapter.updates.value = newFilteredList
        adapter.submitList(newFilteredList)
    }
}
