/*
 * Builds the content gate list one section at a time. Each fetch adds section header cells until
 * it reaches a grid-like section with items. That section gets its own nested fetcher, and later
 * fetch calls take pages from it until it comes back empty. A footer is then added and walking the
 * sections resumes. Every emitted section is kept in pendingSections, so the whole list can be
 * rebuilt when a nested fetcher replaces its items, and tracking can resolve section positions
 * later. fetch must not overlap itself, and onReset restarts everything from the first section.
 */
package com.pelmeza.client.contentgate

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.pelmeza.client.TrackingData
import com.pelmeza.client.contentgate.protocol.Section
import com.pelmeza.client.utils.ErrorReporter
import com.pelmeza.client.utils.setValueIfChanged
import com.pelmeza.client.utils.MonitoringException
import com.pelmeza.client.viewmodel.ContentTabViewModel

class SectionIteratingCellFetcher(
    private val contentTabViewModel: ContentTabViewModel,
    private val sectionList: List<Section>,
    private val config: CellAdapter.CellConfig,
    contextTrackingData: TrackingData,
    private val contextOpener: ContentGateNavigator,
    private val lifecycleOwner: LifecycleOwner
) : CellFetcher() {
    private val baseTrackingData = contextTrackingData
    private val trackingData = contextTrackingData
    /**
     * A var so onReset can start over from the first section.
     */
    private var sectionIterator = sectionList.iterator()

    /**
     * Every section emitted so far, in order; its size is the index given to the next section.
     */
    private val pendingSections: ArrayList<SectionCell> = ArrayList()

    private val stateData = MutableLiveData<CellFetcher.State>().apply { value = CellFetcher.State.IDLE }
    override val stateLiveData: LiveData<CellFetcher.State> = stateData

    override suspend fun fetch(): List<CellViewModel> {
        // paranoia check
        if (stateData.value == CellFetcher.State.FETCHING_INITIAL_DATA || stateData.value == CellFetcher.State.FETCHING_MORE_DATA) {
            // Calls must not overlap, because doFetch moves the shared iterator and
            // currentSectionCell.
            throw AssertionError("Don't call when previous call isn't done!")
        }
        // Both end states are final until onReset, so no work is done.
        if (stateData.value == CellFetcher.State.END_OF_SOME_CONTENT || stateData.value == CellFetcher.State.END_OF_NO_CONTENT) {
            return emptyList()
        }

        stateData.value =
            if (pageAdded) CellFetcher.State.FETCHING_MORE_DATA else CellFetcher.State.FETCHING_INITIAL_DATA

        // On failure the state becomes ERROR, which does not block the next fetch, and the
        // exception is still thrown to the caller.
        val result = try {
           doFetch()
        } catch (e: Exception) {
            stateData.value = CellFetcher.State.ERROR
            MonitoringException(e).report()
            throw e
        }
        // An empty result only happens when no section is current and the iterator is used up. An
        // empty section list on the first call therefore ends in END_OF_NO_CONTENT.
        return if (result.isNotEmpty()) {
            hasLoadedItems = true
            stateData.value = CellFetcher.State.IDLE
            result
        } else {
            stateData.value = if (hasLoadedItems) CellFetcher.State.END_OF_SOME_CONTENT else CellFetcher.State.END_OF_NO_CONTENT
            result
        }
    }

    private var currentSectionCell: SectionCell? = null

    /**
     * When the current section has a paging adapter,
     * first try to fetch an additional page from that
     *
     * @param result the result of loading additional pages for a section
     * @return true if a page with items was fetched, false when nothing was found
     */
    private suspend fun addPageFromItemFetcher(result: MutableList<CellViewModel>): Boolean {
        // With no current paging section it returns false, so doFetch goes straight to the next
        // sections.
        val sectionCell = currentSectionCell ?: return false
        // If the nested fetcher returns 10 items, they go into both this call's result and the
        // section's cache. buildItemList relies on that cache when rebuilding.
        val list = sectionCell.itemCellFetcher!!.fetch()
        if (list.isNotEmpty()) {
            result.addAll(list)
            sectionCell.cellFetcher += list
            return true
        } else {
            // An empty page closes the section by adding its footer and clearing
            // currentSectionCell. doFetch then carries on with the next sections in the same call,
            // after the footer.
            result.add(
                CellViewModel(
                    contentTabViewModel,
                    filter,
                    section = sectionCell.sectionCell.section,
                    firstInList = false,
                    sectionTrackingData = sectionCell.sectionCell.sectionTrackingData,
                    isFooterPartOfSection = true
                )
            )
            currentSectionCell = null
            return false
        }
    }

    private var hasLoadedItems = false
    private var pageAdded = false

    override val filter: ContentGateNavigator
        get() = contextOpener

    private fun buildItemList(): List<CellViewModel> {
        // Each section with a nested fetcher becomes its header, its cached items and a footer. A
        // section without one gives only its header.
        return pendingSections.flatMap { sectionCell ->
            sectionCell.itemCellFetcher?.let {
                listOf(
                    sectionCell.sectionCell,
                    *sectionCell.cellFetcher.toTypedArray(),
                    CellViewModel(
                        contentTabViewModel,
                        filter,
                        section = sectionCell.sectionCell.section,
                        firstInList = false,
                        sectionTrackingData = sectionCell.sectionCell.sectionTrackingData,
                        isFooterPartOfSection = true
                    )
                )
            } ?: listOf(sectionCell.sectionCell)
        }
    }

    private suspend fun doFetch(): List<CellViewModel> {
        val result = arrayListOf<CellViewModel>()
        // pageAdded is set only when a nested page was returned, and it decides FETCHING_MORE_DATA
        // over FETCHING_INITIAL_DATA.
        if (addPageFromItemFetcher(result)) {
            pageAdded = true
            return result
        }
        // add sections until one with its own item fetcher is reached
        while (sectionIterator.hasNext()) {
            val nextSection = sectionIterator.next()
            // Only the section at index 0 is marked firstInList.
            val sectionPosition = pendingSections.size
            val sectionTrackingData = createTrackingData(nextSection, sectionPosition)

            val cellViewModel =
                CellViewModel(
                    contentTabViewModel,
                    filter,
                    section = nextSection,
                    firstInList = sectionPosition == 0,
                    sectionTrackingData = sectionTrackingData
                )
            val sectionCell = SectionCell(cellViewModel)
            pendingSections += sectionCell
            result.add(cellViewModel)

            // Sections that are not grid-like, or have no items, contribute only their header, and
            // the loop continues.
            if (!nextSection.isGridLikeSection() || nextSection.items == null) {
                continue
            }
            val itemCellFetcher = createItemFetcher(
                contentTabViewModel,
                nextSection.items,
                cellViewModel,
                config
            )
            // The same fetcher is stored on both the cell and SectionCell. Attaching with
            // SectionCell as the callback routes item replacements back here.
            cellViewModel.cellFetcher = itemCellFetcher
            sectionCell.itemCellFetcher = itemCellFetcher
            itemCellFetcher.attach(sectionCell, lifecycleOwner)
            val itemFetcherHelper = cellViewModel.helper
            // A fresh helper is expected to have no sources yet.
            if (itemFetcherHelper.getSources().isNotEmpty()) {
                ErrorReporter.reportError(AssertionError("Unexpected"))
            }
            // The helper turns true only when the nested fetcher ends with no content.
            // countPendingBefore uses that to skip empty sections.
            itemFetcherHelper.addSource(itemCellFetcher.stateLiveData, FunctionObserver { state: CellFetcher.State ->
                itemFetcherHelper.setValueIfChanged(state == CellFetcher.State.END_OF_NO_CONTENT)
            })
            // Stops here so the next fetch pages this section before walking further.
            currentSectionCell = sectionCell
            break
        }
        return result
    }

    /**
     * @return number of sections before [adapterPosition] whose helper isn't true, null if [adapterPosition] is out of range
     */
    private fun countPendingBefore(adapterPosition: Int): Int? {
        // The argument is a section index. Any index at or past the number of emitted sections is
        // reported and gives null.
        if (adapterPosition >= pendingSections.size) {
            ErrorReporter.reportError(AssertionError("Tracking broken somehow"))
            return null
        }
        // A throwaway observer keeps each helper active while its value is read, and it is removed
        // right after.
        val ignore = Observer<Boolean> { }
        // Example: with sections 0 to 3, where section 1's helper is true, resolving for index 3
        // counts 0 and 2 and gives 2.
        return pendingSections.subList(0, adapterPosition).count {
            it.sectionCell.helper.observeForever(ignore)
            val condition = it.sectionCell.helper.value != true
            it.sectionCell.helper.removeObserver(ignore)
            condition
        }
    }

    private fun createTrackingData(nextSection: Section, indexOfSection: Int): TrackingData {
        return trackingData.copy(
            sectionTrackingId = nextSection.tracking_id,
            indexOfSectionInContext = indexOfSection,
            actualSectionPositionInContext = TrackingData.ActualSectionPosition(object : TrackingData.ActualSectionPosition.PositionResolver {
                // Resolved on demand, so the result reflects sections found empty after this data
                // was created.
                override fun resolve() = countPendingBefore(
                    indexOfSection
                )
            })
        )
    }

    private fun refreshIfIdle() {
        // While a fetch is running the list is not rebuilt. Otherwise the callback, if set, gets
        // the full rebuilt list.
        if (stateLiveData.value == CellFetcher.State.FETCHING_INITIAL_DATA || stateLiveData.value == CellFetcher.State.FETCHING_MORE_DATA) {
            // don't update
        } else {
            callback?.onResult(buildItemList())
        }
    }

    override fun onReset() {
        // clear all state and restart
        stateData.value = CellFetcher.State.IDLE
        sectionIterator = sectionList.iterator()
        currentSectionCell = null
        hasLoadedItems = false
        pageAdded = false
        // Once pendingSections is cleared, refreshIfIdle hands the callback an empty list.
        pendingSections.clear()
        refreshIfIdle()
    }

    /**
     * Responsible for notifying the [callback] when the list should update
     */
    private inner class SectionCell(val sectionCell: CellViewModel) : CellFetcher.Callback {
        /**
         * Null for sections that only show a header.
         */
        var itemCellFetcher: CellFetcher? = null
        // cache of items for this
        val cellFetcher = ArrayList<CellViewModel>()

        /**
         * The cached items are replaced with the new list before onReset is called.
         */
        override fun onResult(replacementItems: List<CellViewModel>) {
            cellFetcher.clear()
            cellFetcher.addAll(replacementItems)
            onReset()
        }

        override fun onRelease() {
            // Release is passed on to the outer fetcher's callback.
            this@SectionIteratingCellFetcher.callback?.onRelease()
        }
    }
}
