/*
 * Records which page of an issue the reader reached. Each record is kept in the active profile's
 * settings map under the key "issue-<id>", and the settings are saved after every change. A
 * mediator LiveData mirrors that map. The fetcher builds cells from the records that can be
 * continued, newest first. It returns them once from fetch, and after that it pushes every map
 * change to the listener given to attach. Updates only arrive once fetch has run.
 */
package com.pelmeza.client.continueconsuming

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.TrackingData
import com.pelmeza.client.contentgate.CellFetcher
import com.pelmeza.client.contentgate.CellViewModel
import com.pelmeza.client.contentgate.ContentGateNavigator
import com.pelmeza.client.contentgate.protocol.Item
import com.pelmeza.client.data.Issue
import com.pelmeza.client.data.ProfileSettings
import com.pelmeza.client.utils.ErrorReporter

import java.util.Calendar

/**
 * This class is for storing data which is needed at
 * a later time for the event - continue consuming. It needs an active page
 * and a publication to be created.
 */
object ContinueConsumingIssues {
    /**
     * This mirrors mContinueConsumeRecords from each settings emission. The fetcher reads it, so
     * records written by addRecord reach the cells through the settings LiveData.
     */
    private val recordsMapReadOnlyLD: MediatorLiveData<Map<String, ConsumedContentRecord>?>

    init {
        val result = MediatorLiveData<Map<String, ConsumedContentRecord>?>()
        val liveData = PelmezaClient.getInstance().settingsData
        result.addSource(liveData) { profileSettings -> result.setValue((profileSettings as ProfileSettings?)?.mContinueConsumeRecords) }
        recordsMapReadOnlyLD = result
    }

    const val maxRecords = 8

    private fun isRecordEligible(record: ConsumedContentRecord): Boolean {
        return record.isContinuable
    }

    /**
     * Before storing, the oldest records by timeOfConsumption are removed until fewer than 50 are
     * left. For example, with 50 stored, one is evicted and the new record makes 50 again. A
     * record for an issue already stored replaces the old one through its key.
     */
    private fun addRecord(record: ConsumedContentRecord) {
        val existingRecords = records
        val maxRecords = 50
        while (existingRecords.size >= maxRecords) {
            existingRecords.entries.minByOrNull { it.value.timeOfConsumption }?.let {
                existingRecords.remove(it.key)
            } ?: break
        }
        putRecord(existingRecords, record)
        PelmezaClient.getInstance().saveProfileSettings()
    }

    private fun putRecord(
        existingRecords: MutableMap<String, ConsumedContentRecord>,
        record: ConsumedContentRecord
    ) {
        existingRecords[record.key] = record
    }

    /**
     * Returns the active profile's records, creating the map if it is missing.
     */
    private val records: MutableMap<String, ConsumedContentRecord>
        get() {
            val profileSettings = PelmezaClient.getInstance().activeProfileSettings
            // The map is written back to the settings, so a newly created map is the one that
            // saveProfileSettings stores.
            val records = profileSettings.mContinueConsumeRecords ?: mutableMapOf()
            profileSettings.mContinueConsumeRecords = records
            return records
        }

    fun createFetcher(sectionCellViewModel: CellViewModel): CellFetcher {
        return ContinueConsumingItemFetcher(sectionCellViewModel)
    }

    /**
     * A bad page count or a page out of range is only reported. Recording still goes ahead in
     * those cases.
     */
    fun recordIssueConsumption(page: Int, issue: Issue) {
        if (issue.pageCount < 1) {
            val exception = AssertionError("Bad issue page count: " + issue.pageCount)
            ErrorReporter.report(exception)
        }
        if (page < 0 || page > (issue.pageCount - 1)) {
            val exception = AssertionError("Bad active page: $page pageCount: " + issue.pageCount)
            ErrorReporter.reportWarning(exception)
        }
        // Publication types 1 and 2 are both stored. Only type 1 can ever be continuable.
        if (issue.mPublicationType == 1
            || issue.mPublicationType == 2
        ) {
            // Wall-clock milliseconds. They decide both which record is evicted and the
            // newest-first order.
            val timeOfConsuming = Calendar.getInstance().timeInMillis
            val consumedIssue = ConsumedIssue(issue, page)
            addRecord(consumedIssue.toRecord(timeOfConsuming))
        } else {
            val exception =
                AssertionError("Bad publication type: " + issue.mPublicationType)
            ErrorReporter.report(exception)
        }
    }

    data class ConsumedContentRecord(
        val key: String,
        val timeOfConsumption: Long,
        val consumedIssue: ConsumedIssue?
    ) {
        /**
         * A record without an issue is never continuable.
         */
        val isContinuable: Boolean
            get() = consumedIssue?.isContinuable == true

        val item: Item?
            get() = consumedIssue?.toItem()

    }

    data class ConsumedIssue(val issueData: Issue, val activePage: Int) {
        /**
         * The key depends only on the issue id, so recording the same issue again overwrites its
         * earlier record.
         */
        fun toRecord(timeOfConsuming: Long): ConsumedContentRecord {
            return ConsumedContentRecord(
                key = "issue-${issueData.mIssueId}",
                timeOfConsumption = timeOfConsuming,
                consumedIssue = this
            )
        }

        /**
         * Only the content slot of the Item is filled, from issueData.toTempContent(). All other
         * slots are null.
         */
        fun toItem(): Item {
            return Item(
                null,
                null,
                null,
                issueData.toTempContent(),
                null,
                null,
                null,
                null,
                null,
                null
            )
        }

        /**
         * The page must lie strictly between the first and the last page. For example, with
         * pageCount 10, page 0 is false, page 5 is true and page 9 is false.
         */
        val isContinuable: Boolean
            get() = issueData.mPublicationType == 1 &&
                    activePage > 0 && activePage < issueData.pageCount - 1

    }

    /**
     * Serves as the cell source for one section. It shares that section's view model, tracking
     * data and context opener.
     */
    private class ContinueConsumingItemFetcher(sectionCellViewModel: CellViewModel) : CellFetcher() {
        private val cellViewModel: CellViewModel
        override val stateLiveData = MutableLiveData<State>(State.IDLE)
        private val trackingData: TrackingData = sectionCellViewModel.sectionTrackingData
        private val contextOpener = sectionCellViewModel.contextOpener
        /**
         * This stays false until fetch has run. Until then, map changes are not passed to the
         * listener.
         */
        private var hasFetched = false

        /**
         * A null input gives null, and an empty input gives an empty list. Records that are not
         * eligible, or that have no item, are skipped.
         */
        private fun toCellModels(items: Collection<ConsumedContentRecord>?): List<CellViewModel>? {
            if (items == null) {
                return null
            }
            val sortedItems = items.sortedWith(ConsumedRecordComparator())
            return sortedItems.mapIndexedNotNull { index, consumedContentRecord ->
                if (isRecordEligible(consumedContentRecord)) {
                    val item = consumedContentRecord.item
                    // The index counts all sorted records. So the first-item flag is true only
                    // when the newest record itself becomes a cell.
                    if (item != null) CellViewModel(
                        cellViewModel.contentTabViewModel,
                        filter,
                        item,
                        null,
                        index == 0,
                        false,
                        cellViewModel.sectionTrackingData,
                        cellViewModel.section?.layout,
                        cellViewModel.section?.style,
                        false
                    )
                    else null
                } else null

            }
        }

        /**
         * Only a call made while the state is IDLE builds cells. That call sets an END state, so
         * every later call returns an empty list. Updates after that come through attach.
         */
        override suspend fun fetch(): List<CellViewModel> {
            if (stateLiveData.value != State.IDLE) {
                hasFetched = true
                return listOf()
            }
            // The map can be null here if the mediator has not received any settings yet. In that
            // case the state becomes END_OF_NO_CONTENT.
            val records = recordsMapReadOnlyLD.getValue()
            val result = toCellModels(records?.values)
            stateLiveData.setValue(
                if (result == null || result.isEmpty()) State.END_OF_NO_CONTENT else State.END_OF_SOME_CONTENT
            )
            hasFetched = true
            return result ?: emptyList()
        }

        override val filter: ContentGateNavigator
            get() = contextOpener

        /**
         * Without a listener, nothing observes the records. With one, every change to the map
         * after the first fetch resets the state and delivers the cells again.
         */
        override fun attach(
            listener: Callback?,
            lifecycleOwner: LifecycleOwner
        ) {
            super.attach(listener, lifecycleOwner)
            if (listener != null) {
                val dataSource = recordsMapReadOnlyLD
                dataSource.observe(lifecycleOwner,
                    Observer<Map<String, ConsumedContentRecord>?> { items ->
                        if (!hasFetched) {
                            return@Observer
                        }
                        val cellModels =
                            (if (items == null) null else toCellModels(items.values))
                                ?: listOf()
                        stateLiveData.setValue(
                            if (cellModels.isEmpty()) State.END_OF_NO_CONTENT else State.END_OF_SOME_CONTENT
                        )
                        listener.onResult(cellModels)
                    })
            }
        }

        /**
         * Sorts in reverse time order. For example, a record at time 200 comes before one at time
         * 100.
         */
        private class ConsumedRecordComparator : Comparator<ConsumedContentRecord> {
            override fun compare(
                record1: ConsumedContentRecord,
                record2: ConsumedContentRecord
            ): Int {
                return compareValues(
                    record2.timeOfConsumption,
                    record1.timeOfConsumption
                )
            }
        }

        init {
            cellViewModel = sectionCellViewModel
        }
    }
}
