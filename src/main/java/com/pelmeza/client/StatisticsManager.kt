/*
 * Records reading and interaction statistics, keeping long-running events in memory and writing
 * finished ones to the database for later upload. Timed events such as issue, page, article, audio
 * and issue-on-disk events sit in pendingEvents. The add methods either reuse a matching event
 * there or create a new one, and the close methods finish matching events and move them to the
 * queue. One-shot events such as bookmarks, favorites, shares and hides skip pendingEvents and go
 * straight to enqueueEvent. A background coroutine drains the bounded queue into DatabaseHelper
 * and schedules a delayed StatisticsWorker job whenever the queue runs empty, while each
 * PauseEvent from the event relay replaces that job with an immediate one.
 */
package com.pelmeza.client

import android.content.Context
import android.text.TextUtils
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import helpers.LoggerDelegate
import com.pelmeza.client.data.DatabaseHelper
import com.pelmeza.client.data.StatisticsEvent
import com.pelmeza.client.reader.ContentLayout
import com.pelmeza.client.utils.ErrorReporter
import com.pelmeza.client.utils.MonitoringException
import com.pelmeza.client.utils.StatisticsWorker
import com.pelmeza.di.eventflow.EventRelay
import dagger.Lazy
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicReference
import events.PauseEvent
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Collects statistics events, persists them and schedules their upload.
 */
class StatisticsManager(
        private val context: Context,
        private val dateFormatter: SimpleDateFormat,
        private val pelmezaClient: Lazy<PelmezaClient>,
        private val databaseHelper: DatabaseHelper,
        private val eventRelay: EventRelay
) {
    /**
     * SupervisorJob keeps the two coroutines launched in init independent, so a failure in one
     * does not cancel the other. Dispatchers.Default supplies the thread that saveQueuedEvents
     * holds.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default + CoroutineName(StatisticsManager::class.java.simpleName))
    /**
     * Bounded to 20000 events. Because enqueueEvent uses offer, new events are dropped and
     * reported once the queue is full, and callers are never blocked.
     */
    private val eventQueue = LinkedBlockingQueue<StatisticsEvent>(20000)

    /**
     * Events still being timed. Each add method searches this list for a matching event before
     * creating one, and close methods remove what they finish. Only events that reach enqueueEvent
     * are persisted, so events removed by removePendingEvents, or too short for
     * closeAllAudioEvents, never are.
     */
    private val pendingEvents = mutableListOf<StatisticsEvent>()

    private val logger by LoggerDelegate(null)

    init {
        // saveQueuedEvents never returns, so it keeps one Default dispatcher thread for the life
        // of the scope, blocked in take() while the queue is empty.
        scope.launch { saveQueuedEvents() }
        scope.launch {
            // The relay's events pass through
            // StatisticsManagerInvokeSuspendInlinedFilterIsInstanceClosure2x1, and each resulting
            // PauseEvent reaches EventPurgeCollector, which requests an immediate upload.
            StatisticsManagerInvokeSuspendInlinedFilterIsInstanceClosure2x1(eventRelay.events())
                    .collect(EventPurgeCollector(this@StatisticsManager))
        }
    }

    /**
     * Adds given event to the queue.
     */
    private fun enqueueEvent(statisticsEvent: StatisticsEvent) {
        // Tracking happens before the offer, so an event is tracked even when a full queue rejects
        // it.
        Track.backendStatisticsEvent(statisticsEvent)
        // offer returns false only when all 20000 slots are taken. The event is then lost, not
        // retried.
        if (!eventQueue.offer(statisticsEvent)) {
            // this should never happen, report it when it does
            ErrorReporter.reportError(MonitoringException("queue should never grow this much, something is wrong..."))
        }
    }

    /**
     * Continuously takes events from the queue and adds them to the database.
     */
    private fun saveQueuedEvents() {
        // The try sits inside the loop, so a failure to serialise or store one event is logged and
        // reported and the loop moves on to the next event instead of ending the consumer.
        while (true) try {
            // take() blocks until an event arrives. The event is turned into its string form here,
            // and that string is what the database stores.
            val eventString = eventQueue.take().asString()
            databaseHelper.addStatisticsEvent(eventString)
            logger.i("Saved event to database: $eventString + ")
            // Checked after each save, so a burst is written in full before an upload is
            // scheduled. Example: with A and B queued, saving A leaves B waiting and schedules
            // nothing; saving B empties the queue and schedules the upload once.
            if (eventQueue.isEmpty()) {
                // queue is empty at the moment, send the data to server
                // Actual uploading of the event data (records in db) to the server is
                // encapsulated in the StatisticsWorker class.
                scheduleDelayedUpload()
            }
        } catch (exception: Exception) {
            logger.error(exception)
            // this should never happen, report it when it does
            ErrorReporter.reportError(MonitoringException("should never happen", exception))
        }
    }

    /**
     * @see StatisticsWorker
     */
    private fun enqueueUploadNow() {
        // The worker runs only while the device has a network connection, and WorkManager holds it
        // until then.
        val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
        val statisticsWorkRequest = OneTimeWorkRequest.Builder(StatisticsWorker::class.java)
                .setConstraints(constraints)
                .addTag("StatisticsWorker")
                .build()
        // REPLACE under the same unique name that scheduleDelayedUpload uses cancels any pending
        // delayed upload and puts this undelayed request in its place.
        WorkManager.getInstance(context)
                .enqueueUniqueWork("StatisticsWorker",
                        ExistingWorkPolicy.REPLACE,
                        statisticsWorkRequest
                )
    }

    /**
     * @see StatisticsWorker
     */
    private fun scheduleDelayedUpload() {
        logger.i("Starting upload worker with 2 min delay")
        val constraints = Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
        val statisticsWorkRequest = OneTimeWorkRequest.Builder(StatisticsWorker::class.java)
                .setInitialDelay(2, TimeUnit.MINUTES)
                .setConstraints(constraints)
                .addTag("StatisticsWorker")
                .build()
        // KEEP leaves an already pending or running "StatisticsWorker" job in place. Repeated
        // calls within the two minutes therefore do not push the upload back, and the first
        // scheduling decides when it runs.
        WorkManager.getInstance(context)
                .enqueueUniqueWork("StatisticsWorker",
                        ExistingWorkPolicy.KEEP,
                        statisticsWorkRequest
                )
    }

    /**
     * Close all the page events (type 2) with the article flag unset.
     * Events of other types are skipped.
     */
    fun closeUnflaggedPageEvents() {
        var eventCounter = 0
        // An explicit iterator lets matching events be removed during the loop without a
        // ConcurrentModificationException.
        val iterator = pendingEvents.iterator()
        while (iterator.hasNext()) {
            val event = iterator.next()
            // Flag bit 2 is the one addPageEvent logs as "[article]". Example: flags 5 (resume,
            // landscape) has bit 2 clear and is closed here, while flags 6 has it set and is
            // skipped.
            if (event.getType() == 2 && event.getFlags() and 2 == 0) {
                event.closeEvent()
                enqueueEvent(event)
                iterator.remove()
                eventCounter++
            }
        }
        logger.i("closePageEvents ($eventCounter)")
    }

    /**
     * Returns count of events for specified type
     */
    fun countEventsOfType(eventType: Int): Int {
        // Counts only events still in pendingEvents. Events already closed and queued are not
        // included.
        var counter = 0
        for (it in pendingEvents) {
            if (it.getType() == eventType) counter++
        }
        return counter
    }

    /**
     * Returns article2 event target
     */
    fun findArticle2Target(): String? {
        // Returns the target of the first pending type 15 event, or null when there is none.
        for (it in pendingEvents) {
            if (it.getType() == 15) return it.getTarget()
        }
        return null
    }

    /**
     * Returns true if there is ISSUE event on pending events, false otherwise.
     */
    fun hasIssueEvent(): Boolean {
        for (statisticsEvent in pendingEvents) {
            // Type 1 is the ISSUE type, and addIssuePageEvent relies on this check to avoid
            // opening a second one.
            if (statisticsEvent.getType() == 1) {
                return true
            }
        }
        return false
    }

    /**
     * Uses the same test as closeUnflaggedPageEvents: type 2 with flag bit 2 clear. Article page
     * events and other types are left unchanged, and nothing is closed or queued.
     */
    fun addZoomFlagToPages() {
        pendingEvents.forEach { event ->
            if (event.getType() == 2 && (event.getFlags() and 2 == 0)) {
                event.addZoomFlag()
            }
        }
    }

    /**
     * Drops matching events without closing or queuing them, so they are never written to the
     * database. Both the type and the target must match.
     */
    fun removePendingEvents(eventType: Int, issueId: String) {
        var count = 0
        val iterator = pendingEvents.iterator()
        while (iterator.hasNext()) {
            val statisticsEvent = iterator.next()
            if (statisticsEvent.getType() == eventType && statisticsEvent.getTarget() == issueId) {
                iterator.remove()
                count++
            }
        }
        logger.i("removePendingEvents ($eventType,$issueId) Removed count:$count")
    }

    /**
     * Sets the flag on every pending audio event for the target, not only the first. Nothing is
     * closed or queued here.
     */
    fun markAudioReachedEnd(targetId: String) {
        pendingEvents.forEach { event ->
            if (event.getTarget() == targetId && event.isAudioEvent()) {
                event.setReachedEndFlag()
                logger.i("Reached end flag set on event: $event")
            }
        }
    }

    /**
     * Close an existing ISSUE_ON_DISK event with the same issueId (if one exists)
     *
     * @param issueId id of issue
     */
    fun updateIssueOnDiskEvent(issueId: String) {
        // Closes the first match but leaves it in pendingEvents, unlike closeIssueOnDiskEvent.
        // TextUtils.equals also counts two nulls as equal.
        for (event in pendingEvents) {
            // find an issue on disk event with the same issueId and close it
            if (event.getType() == 6 && TextUtils.equals(event.getTarget(), issueId)) {
                event.closeEvent()
                logger.i("updateIssueOnDiskEvent ($issueId) Found ISSUE_ON_DISK event and closed it.")
                return
            }
        }
        logger.i("updateIssueOnDiskEvent ($issueId) Did not find any ISSUE_ON_DISK event.")
    }

    /**
     * Any pending type 15 event is reused whatever its target: it is closed and retimed, and
     * articleId then appears only in the log. A new event is built only when no type 15 event is
     * pending.
     */
    fun addArticle2Event(articleId: String, trackingData: TrackingData) {
        for (event in pendingEvents) {
            if (event.getType() == 15) {
                event.closeEvent()
                event.setNewTimeStamp()
                logger.i("addArticle2Event ($articleId) Add to existing article 2 event.")
                return
            }
        }
        logger.i("addArticle2Event ($articleId) Create new article 2 event.")
        val event = StatisticsEvent()
        // The start time is the current Date, formatted by the injected dateFormatter. The active
        // profile id is read through the dagger Lazy, which creates the client on its first get.
        event.createArticle2Event(articleId,
                pelmezaClient.get().activeProfileId,
                dateFormatter.format(Date()),
                trackingData
        )
        pendingEvents.add(event)
    }

    fun addArticlePageEvent(articleId: String,
                            issueId: String,
                            percentage: Float,
                            page: Int,
                            source: Int) {
        // the logic is different here, as several article page events are allowed at the same time (if page is different)
        for (event in pendingEvents) {
            // Matching is by page alone, through isArticlePage. articleId and issueId are not
            // compared by this class.
            if (event.isArticlePage(page)) {
                event.closeEvent()
                event.setNewTimeStamp()
                logger.i("addArticlePageEvent ($issueId,$percentage,$page,$source) Add to existing page event.")
                return
            }
        }
        logger.i("addArticlePageEvent ($issueId,$percentage,$page,$source) Create new page event.")
        val event = StatisticsEvent()
        event.createArticlePageEvent(
                articleId,
                pelmezaClient.get().activeProfileId,
                issueId,
                dateFormatter.format(Date()),
                percentage,
                page,
                source
        )
        pendingEvents.add(event)
    }

    fun addAudioEvent(audioEvent: AudioStatisticsEvent) {
        // Matching is by event type only, so a new audio event of a pending type reuses that event
        // even when audioEvent.id differs.
        for (statisticsEvent in pendingEvents) {
            if (statisticsEvent.getType() == audioEvent.type) {
                statisticsEvent.closeEvent()
                statisticsEvent.setNewTimeStamp()
                logger.i("addAudioEvent (${audioEvent.id}) Add to existing audio event.")
                return
            }
        }
        logger.i("addAudioEvent (${audioEvent.id}) Create new audio event.")
        val event = StatisticsEvent()
        event.createAudioEvent(audioEvent, pelmezaClient.get().activeProfileId, dateFormatter.format(Date()))
        pendingEvents.add(event)
    }

    /**
     * Unlike the other one-shot events, the time comes from the caller's timestamp.
     * DateFormat.format accepts a Long as epoch milliseconds.
     */
    fun addBookmarkEvent(target: String?, type: Int, source: String?, timestamp: Long) {
        val event = StatisticsEvent()
        event.createBookmarkEvent(
                pelmezaClient.get().activeProfileId,
                target,
                dateFormatter.format(timestamp),
                source,
                type
        )
        // Bookmark events are complete when created, so they go straight to the queue instead of
        // pendingEvents.
        enqueueEvent(event)
        logger.i("addBookmarkEvent:${event.asString()}")
    }

    fun addDownloadEvent(articleId: String?) {
        val event = StatisticsEvent()
        event.createDownloadEvent(
                pelmezaClient.get().activeProfileId,
                articleId,
                dateFormatter.format(Date())
        )
        enqueueEvent(event)
        logger.i("addDownloadEvent:${event.asString()}")
    }

    fun addFavoriteEvent(articleId: String?) {
        val event = StatisticsEvent()
        event.createFavoriteEvent(
                pelmezaClient.get().activeProfileId,
                articleId,
                dateFormatter.format(Date())
        )
        enqueueEvent(event)
        logger.i("addFavoriteEvent:${event.asString()}")
    }

    fun addHidePublicationEvent(publicationId: String?) {
        val event = StatisticsEvent()
        event.createHideEvent(
                pelmezaClient.get().activeProfileId,
                publicationId,
                dateFormatter.format(Date())
        )
        enqueueEvent(event)
        logger.i("addHidePublicationEvent:${event.asString()}")
    }

    fun addIssueEvent(issueId: String, pageInfo: ContentLayout.PageInfo, initialPage: Int, trackingData: TrackingData) {
        var added = false
        // Only the first pending type 1 event is updated with the new page. issueId, initialPage
        // and trackingData are used only when a new event must be created.
        for (statisticsEvent in pendingEvents) {
            if (statisticsEvent.getType() == 1) {
                added = true
                statisticsEvent.setPage(pageInfo)
                statisticsEvent.closeEvent()
                statisticsEvent.setNewTimeStamp()
                logger.i("addIssueEvent ($issueId) Changed existing event with id (${statisticsEvent.getTarget()}):${statisticsEvent.asString()}")
                break
            }
        }

        // if no events were found, add a new one
        if (!added) {
            val statisticsEvent = StatisticsEvent()
            statisticsEvent.createIssueEvent(
                    pelmezaClient.get().activeProfileId,
                    issueId,
                    dateFormatter.format(Date()),
                    pageInfo,
                    initialPage,
                    trackingData
            )
            pendingEvents.add(statisticsEvent)
            logger.i("addIssueEvent ($issueId) No existing event:${statisticsEvent.asString()}")
        }
    }

    /** Opens the ISSUE event at a printed page of the issue (an article read from it), unless one is open already. */
    fun addIssuePageEvent(issueId: String, page: Int, flags: Int) {
        // The check ignores issueId, so a pending ISSUE event for any issue prevents a new one.
        if (hasIssueEvent()) return
        val statisticsEvent = StatisticsEvent()
        statisticsEvent.createIssueEvent(
                pelmezaClient.get().activeProfileId,
                issueId,
                dateFormatter.format(Date()),
                page,
                flags
        )
        pendingEvents.add(statisticsEvent)
        logger.i("addIssuePageEvent ($issueId,$page)")
    }

    fun addIssueOnDiskEvent(issueId: String) {
        // A found event only gets a new timestamp and stays open, unlike in
        // updateIssueOnDiskEvent.
        for (event in pendingEvents) {
            // find an existing issue on disk event with the same issueId and update the timestamp
            if (event.getType() == 6 && event.getTarget() == issueId) {
                event.setNewTimeStamp()
                logger.i("addIssueOnDiskEvent ($issueId) Found existing ISSUE_ON_DISK, setting new timestamp.")
                return
            }
        }
        logger.i("addIssueOnDiskEvent ($issueId) Creating new ISSUE_ON_DISK event.")

        val statisticsEvent = StatisticsEvent()
        statisticsEvent.createIssueOnDiskEvent(
                pelmezaClient.get().activeProfileId,
                issueId,
                dateFormatter.format(Date())
        )
        pendingEvents.add(statisticsEvent)
    }

    fun addLinkEvent(articleId: String?) {
        val event = StatisticsEvent()
        event.createLinkEvent(
                pelmezaClient.get().activeProfileId,
                articleId,
                dateFormatter.format(Date())
        )
        // Link events are kept in pendingEvents rather than queued. They are persisted only if a
        // close method whose checks they pass later removes them.
        pendingEvents.add(event)
    }

    fun addPageEvent(issueId: String, pageInfo: ContentLayout.PageInfo, flags: Int) {
        // The labels only build the log message; flags itself is passed unchanged to
        // createPageEvent. Example: flags 0x12 is logged as "[article][zoom]".
        val longInfo = StringBuilder()
        if (flags and 1 != 0) {
            longInfo.append("[resume]")
        }
        if (flags and 2 != 0) {
            longInfo.append("[article]")
        }
        if (flags and 4 != 0) {
            longInfo.append("[landscape]")
        }
        if (flags and 8 != 0) {
            longInfo.append("[spread]")
        }
        if (flags and 0x10 != 0) {
            longInfo.append("[zoom]")
        }
        var message = "addPageEvent ($issueId,${pageInfo.fullPagePath},$longInfo"
        // Page names and text are added to the log only when a thumbnail name exists.
        if (pageInfo.thumbPageName != null) {
            message += "," + pageInfo.fullPageName + "," + pageInfo.thumbPageName + "," + pageInfo.pageText
        }
        message += ")"
        for (event in pendingEvents) {
            // Matching is left to isPage with the full pageInfo. issueId and flags are not
            // compared here, so a reused event keeps the flags it was created with.
            if (event.isPage(pageInfo)) {
                event.closeEvent()
                event.setNewTimeStamp()
                logger.i("$message Add to existing page event.")
                return
            }
        }
        logger.i("$message Create new page event.")
        val event = StatisticsEvent()
        event.createPageEvent(
                pelmezaClient.get().activeProfileId,
                issueId,
                dateFormatter.format(Date()),
                pageInfo,
                flags
        )
        pendingEvents.add(event)
    }

    fun addShareEvent(target: String?, medium: String?, method: Int) {
        val event = StatisticsEvent()
        event.createShareEvent(
                pelmezaClient.get().activeProfileId,
                target,
                dateFormatter.format(Date()),
                method,
                medium
        )
        // Shares are complete when created and go straight to the queue, without the log line the
        // other one-shot events write.
        enqueueEvent(event)
    }

    fun addUnBookmarkEvent(target: String?, type: Int, source: String?) {
        val event = StatisticsEvent()
        event.createUnBookmarkEvent(
                pelmezaClient.get().activeProfileId,
                target,
                dateFormatter.format(Date()),
                source,
                type
        )
        enqueueEvent(event)
        logger.i("addUnBookmarkEvent:${event.asString()}")
    }

    fun addUnHidePublicationEvent(publicationId: String?) {
        val event = StatisticsEvent()
        event.createUnHideEvent(
                pelmezaClient.get().activeProfileId,
                publicationId,
                dateFormatter.format(Date())
        )
        enqueueEvent(event)
        logger.i("addUnHidePublicationEvent:${event.asString()}")
    }

    fun addUnfavoriteEvent(articleId: String?) {
        val event = StatisticsEvent()
        event.createUnfavoriteEvent(
                pelmezaClient.get().activeProfileId,
                articleId,
                dateFormatter.format(Date())
        )
        enqueueEvent(event)
        logger.i("addUnfavoriteEvent:${event.asString()}")
    }

    fun closeAllAudioEvents() {
        var count = 0
        val iterator = pendingEvents.iterator()
        while (iterator.hasNext()) {
            val event = iterator.next()
            if (event.isAudioEvent()) {
                event.closeEvent()
                // Events with a duration under 0.2, in getDuration's units, are removed without
                // being queued, so they are never stored. For example, 0.15 is dropped while 0.2
                // is kept.
                if (event.getDuration() >= 0.2) {
                    enqueueEvent(event)
                }
                iterator.remove()
                count++
                logger.i("Closed audio event: $event")
            }
        }
        logger.i("closeAllAudioEvents ($count)")
    }

    /** Books the reading time of the open article events up to now and times them anew from here. */
    fun restartSession() {
        // Unlike closeArticle2Events, the events stay in pendingEvents and nothing is queued.
        for (event in pendingEvents) {
            if (event.getType() == 15) {
                event.closeEvent()
                event.setNewTimeStamp()
            }
        }
        logger.i("restartSession")
    }

    fun closeArticle2Events() {
        var count = 0
        val iterator = pendingEvents.iterator()
        while (iterator.hasNext()) {
            val event = iterator.next()
            if (event.getType() == 15) {
                event.closeEvent()
                enqueueEvent(event)
                iterator.remove()
                count++
            }
        }
        logger.i("closeArticle2Events ($count)")
    }

    /**
     * Records the page within the article on the first pending ISSUE event, closes it and moves it
     * to the queue. Any later type 1 events stay pending.
     */
    fun closeArticleIssueEvent(pageInArticle: Int) {
        val iterator = pendingEvents.iterator()
        while (iterator.hasNext()) {
            val statisticsEvent = iterator.next()
            if (statisticsEvent.getType() == 1) {
                statisticsEvent.setArticlePage(pageInArticle)
                statisticsEvent.closeEvent()
                logger.i("closeArticleIssueEvent: Found event with id (${statisticsEvent.getTarget()}):${statisticsEvent.asString()}")
                enqueueEvent(statisticsEvent)
                iterator.remove()
                break
            }
        }
    }

    /**
     * Counterpart of closeUnflaggedPageEvents that closes only page events with the article bit
     * (2) set. For example, flags 6 qualifies and flags 5 does not.
     */
    fun closeArticlePageEvents() {
        var count = 0
        val iterator = pendingEvents.iterator()
        while (iterator.hasNext()) {
            val evt = iterator.next()
            if (evt.getType() == 2 && evt.getFlags() and 2 != 0) {
                evt.closeEvent()
                enqueueEvent(evt)
                iterator.remove()
                count++
            }
        }
        logger.i("closeArticlePageEvents ($count)")
    }

    /**
     * Works like closeArticleIssueEvent but records a PageInfo rather than a page number in the
     * article.
     */
    fun closeIssueEvent(pageInfo: ContentLayout.PageInfo) {
        val iterator = pendingEvents.iterator()
        while (iterator.hasNext()) {
            val statisticsEvent = iterator.next()
            if (statisticsEvent.getType() == 1) {
                statisticsEvent.setPage(pageInfo)
                statisticsEvent.closeEvent()
                logger.i("closeIssueEvent: Found event with id (${statisticsEvent.getTarget()}):${statisticsEvent.asString()}")
                enqueueEvent(statisticsEvent)
                iterator.remove()
                break
            }
        }
    }

    /**
     * Close existing ISSUE_ON_DISK event with the same issueId, and move it to enqueued.
     */
    fun closeIssueOnDiskEvent(issueId: String) {
        val iterator = pendingEvents.iterator()
        while (iterator.hasNext()) {
            val event = iterator.next()
            // Only the first event for the issue is queued. A later duplicate, if any, stays
            // pending.
            if (event.getType() == 6 && event.getTarget() == issueId) {
                event.closeEvent()
                enqueueEvent(event)
                iterator.remove()
                logger.i("closeIssueOnDiskEvent ($issueId) Found ISSUE_ON_DISK event. Removing it from pending events and persisted to database.")
                return
            }
        }

        logger.i("closeIssueOnDiskEvent ($issueId) Did not find any ISSUE_ON_DISK event.")
    }

    /**
     * Closes and queues every pending type 3 event, without logging a count.
     */
    fun closeType3Events() {
        val iterator = pendingEvents.iterator()
        while (iterator.hasNext()) {
            val event = iterator.next()
            if (event.getType() == 3) {
                event.closeEvent()
                enqueueEvent(event)
                iterator.remove()
            }
        }
    }

    // starts an immediate upload when a purge is requested
    private class EventPurgeCollector(val manager: StatisticsManager) : FlowCollector<PauseEvent> {
        /**
         * Runs on the scope's collecting coroutine for each PauseEvent. Every call requests an
         * immediate upload, which replaces any delayed one.
         */
        suspend fun handlePurgeRequest(event: PauseEvent) {
            manager.logger.i("Event queue purge requested")
            manager.enqueueUploadNow()
        }

        override suspend fun emit(value: PauseEvent) {
            handlePurgeRequest(value)
        }
    }

    companion object {
        private val instanceRef = AtomicReference<StatisticsManager?>()
    }
}
