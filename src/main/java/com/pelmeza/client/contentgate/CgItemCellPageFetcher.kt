/*
 * Pages Issue data into CellViewModel lists on demand, while the actual loading happens through
 * PageLoader. fetch sets a fetching state, asks the loader for the current page index, then
 * suspends on a CompletableDeferred until addPage completes it with that page's issues mapped to
 * cells. Each finished page advances pageIndex and is appended to viewModels, so
 * findViewModelForIssue can look cells up by latest issue id. It also sets stateLiveData to IDLE
 * or an end state. Calls to fetch must not overlap, and addPage has an effect only while a fetch
 * is waiting.
 */
package com.pelmeza.client.contentgate

import androidx.lifecycle.MutableLiveData
import com.pelmeza.client.TrackingData
import com.pelmeza.client.contentgate.protocol.Item
import com.pelmeza.client.contentgate.protocol.Publication
import com.pelmeza.client.data.Issue
import com.pelmeza.client.utils.ErrorReporter
import com.pelmeza.client.utils.setValueIfChanged
import com.pelmeza.client.utils.toIdString
import kotlinx.coroutines.CompletableDeferred

class CgItemCellPageFetcher(
        private val fetchPage: PageLoader,
        private val sectionTrackingData: TrackingData,
        override val filter: ContentGateNavigator
) : CellFetcher() {
    private var pageIndex = 0
    private val trackingData: TrackingData = sectionTrackingData
    private var firstPage = true
    override val stateLiveData: MutableLiveData<CellFetcher.State> = MutableLiveData(CellFetcher.State.IDLE)
    private var pendingPage: CompletableDeferred<List<CellViewModel>>? = null
    private val viewModels = ArrayList<CellViewModel>()

    override suspend fun fetch(): List<CellViewModel> {

        if (this.pendingPage != null) {
            ErrorReporter.reportError(AssertionError("Don't call when previous call isn't done!"))
        }
        // Once an end state is reached, further fetches return an empty list without asking the
        // loader.
        if (stateLiveData.value == CellFetcher.State.END_OF_SOME_CONTENT || stateLiveData.value == CellFetcher.State.END_OF_NO_CONTENT) return emptyList()

        val pendingPage = CompletableDeferred<List<CellViewModel>>()
        this.pendingPage = pendingPage

        stateLiveData.setValueIfChanged(if (pageIndex == 0) CellFetcher.State.FETCHING_INITIAL_DATA else CellFetcher.State.FETCHING_MORE_DATA)
        fetchPage.loadPage(this.pageIndex)

        val result = pendingPage.await()

        // An empty first page (index 0) gives END_OF_NO_CONTENT, and an empty later page, say
        // index 3, gives END_OF_SOME_CONTENT; either one stops later fetches.
        val stateVal = if (result.isEmpty()) {
            if (pageIndex == 0) CellFetcher.State.END_OF_NO_CONTENT else CellFetcher.State.END_OF_SOME_CONTENT
        } else {
            CellFetcher.State.IDLE
        }
        stateLiveData.setValueIfChanged(stateVal)

        this.pageIndex++
        this.pendingPage = null
        viewModels += result
        return result
    }

    fun addPage(page: List<Issue>) {
        // With no pending fetch the page is dropped.
        this.pendingPage?.let { pendingPage ->
            pendingPage.complete(page.map { issue ->
                val f = firstPage
                // Only the very first issue mapped across all pages passes true in this
                // constructor argument.
                firstPage = false
                CellViewModel(
                        filter.currentFragment.viewModel, filter,
                        Item(
                                null, null, null, null,
                                Publication(issue.mPublicationId, issue.mTitle, issue.toTempContent(), issue.mCategory),
                                null, null, null, null, null),
                        null,
                        f,
                        false,
                        sectionTrackingData = sectionTrackingData,
                        null,
                        null,
                        false
                )
            })
        }
    }

    fun interface PageLoader {
        fun loadPage(index: Int)
    }

    fun findViewModelForIssue(issue: Issue): CellViewModel? {
        val id = issue.mIssueId.toIdString() ?: return null
        return viewModels.find { it.item?.publication?.latest_issue?.id == id }
    }
}
