/*
 * Keeps one shared, lazily loaded view of each content item's issue record and download progress,
 * exposed as LiveData. Callers go through get, which reaches a cache that the companion holds only
 * weakly and each decoration holds strongly, so the cache lives while any decoration is reachable.
 * The cache registers an EventBus listener that tells the matching decorations to reload on
 * issue-update, download-queue and favourite events. A reload reads the database on the IO
 * dispatcher and then sets both LiveData values on the main thread, and the cache and its listener
 * expect to be used only from the main thread.
 */
package com.pelmeza.client.contentgate

import androidx.annotation.Keep
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.data.Issue
import com.pelmeza.client.eventbus.DownloadQueueUpdateEvent
import com.pelmeza.client.eventbus.FavouriteEvent
import com.pelmeza.client.eventbus.IssueUpdatedEvent
import com.pelmeza.client.parseddata.Content
import com.pelmeza.client.utils.ErrorReporter
import java.lang.ref.WeakReference
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.math.min
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class IssueDecoration private constructor(private val content: Content, @Keep // Need a reference to prevent cache entry from being garbage collected
        private val cache: IssueDecorationCache) {
    /**
     * Activating an observer starts a load only while no value is set and no reload was ever
     * started; refreshJob is never reset to null, so after the first refresh this hook does
     * nothing more.
     */
    private val issueLiveData: MutableLiveData<Issue> = object : MutableLiveData<Issue>() {
        override fun onActive() {
            super.onActive()
            if (value == null && refreshJob == null) {
                refresh()
            }
        }
    }
    /**
     * Same guard as the issue LiveData, so whichever of the two is observed first starts the one
     * shared load that fills both.
     */
    private val progressLiveData: MutableLiveData<Int> = object : MutableLiveData<Int>() {
        override fun onActive() {
            super.onActive()
            if (value == null && refreshJob == null) {
                refresh()
            }
        }
    }
    private var refreshJob: Job? = null

    val progressLiveDataView: LiveData<Int>
        get() = progressLiveData

    val issueLiveDataView: LiveData<Issue>
        get() = issueLiveData

    /**
     * Issue and publication notifications from the cache arrive through separate entry points, but
     * both run the same full reload.
     */
    private fun refreshIssue() {
        refresh()
    }

    private fun refreshPublication() {
        refresh()
    }

    private fun refresh() {
        StringBuilder().append("refresh: ").append(content.id)
        // Cancelling the running reload keeps an older database read from finishing after, and
        // overwriting, the result of a newer one.
        refreshJob?.cancel()

        // Each reload gets a fresh scope on the main dispatcher that is tied to no lifecycle, with
        // the reporting handler attached.
        refreshJob = CoroutineScope(Dispatchers.Main + ExceptionHandler()).launch {
            issueLiveData.value = withContext(Dispatchers.IO) {
                PelmezaClient.getInstance().database.getDecoratedIssueFromContent(content)
            }
            val issue = issueLiveData.value
            // Integer percentage capped at 100, for example 7 of 12 pages gives 700 / 12 = 58; a
            // missing issue or a page count below 1 yields null rather than dividing by zero.
            progressLiveData.value =
                    if (issue != null && issue.pageCount >= 1) min(100, issue.downloadedPages * 100 / issue.pageCount) else null
        }
    }

    /**
     * Exceptions from a reload are reported and then swallowed, while other throwables such as
     * errors are rethrown.
     */
    private class ExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            if (exception is Exception) {
                ErrorReporter.reportError(exception)
            } else {
                throw exception
            }
        }

    }

    private class IssueDecorationCache {
        /**
         * Keyed by content id; entries are never removed, so each decoration lives as long as the
         * cache does.
         */
        private val decorations: HashMap<String, IssueDecoration> = HashMap()
        private fun notifyIssueChanged(issueId: String) {
            StringBuilder().append("onIssueChanged: ").append(issueId)
            // Only the decoration whose content id equals the issue id is refreshed, and nothing
            // happens if none was created.
            val decoration = decorations[issueId]
            decoration?.refreshIssue()
        }

        private fun notifyPublicationChanged(publicationId: String) {
            for (e in decorations.entries) {
                // A publication change refreshes every decoration whose content belongs to that
                // publication.
                if (e.value.content.publication == publicationId) {
                    e.value.refreshPublication()
                }
            }
        }

        init {
            ErrorReporter.assertMainThread()
            // Makes this the instance that getInstance returns until it is garbage collected.
            cacheRef = WeakReference(this)
            // The listener reaches the cache only through the weak reference, so being registered
            // with EventBus does not keep the cache alive.
            EventBus.getDefault().register(CacheEventListener())
        }

        fun getOrCreate(issue: Content): IssueDecoration {
            // The content id must be non-null; a null id throws here.
            var decoration = decorations[issue.id!!]
            if (decoration == null) {
                decoration = IssueDecoration(issue, this)
                decorations[issue.id!!] = decoration
            }
            return decoration
        }

        private class CacheEventListener : EventSubscriber() {
            private val cache: IssueDecorationCache?
                get() {
                    ErrorReporter.assertMainThread()
                    val cache = cacheRef.get()
                    if (cache == null) {
                        EventBus.getDefault().unregister(this)
                    }
                    return cache
                }

            override fun onEventMainThread(event: IssueUpdatedEvent) {
                val issue: Issue? = event.issue
                if (issue != null) {
                    // Updates that carry no issue id are ignored.
                    val issueId: String = issue.mIssueId ?: return
                    cache?.notifyIssueChanged(issueId)
                }
            }

            override fun onEventMainThread(event: DownloadQueueUpdateEvent) {
                val issueId = event.issue.mIssueId
                if (issueId != null) {
                    cache?.notifyIssueChanged(issueId)
                }
            }

            override fun onEventMainThread(event: FavouriteEvent) {
                cache?.notifyPublicationChanged(event.publicationId)
            }
        }

        companion object {
            /**
             * Once no decoration holds the cache it can be collected, and the next getInstance
             * then builds a new one with an empty map and a new listener.
             */
            private var cacheRef: WeakReference<IssueDecorationCache?> = WeakReference(null)
            fun getInstance(): IssueDecorationCache {
                val cache = cacheRef.get()
                return if (cache != null) cache
                else IssueDecorationCache()
            }
        }
    }

    companion object {
        fun get(issueContent: Content): IssueDecoration {
            return IssueDecorationCache.getInstance().getOrCreate(issueContent)
        }
    }

    init {
        if (cache.equals(null)) {
            ErrorReporter.reportError(AssertionError("Impossible"))
        }
    }

    /**
     * MAIN_ORDERED delivers each event on the main thread through a queue, even when it is posted
     * from the main thread.
     */
    abstract class EventSubscriber {
        @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
        abstract fun onEventMainThread(event: IssueUpdatedEvent)

        @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
        abstract fun onEventMainThread(event: DownloadQueueUpdateEvent)

        @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
        abstract fun onEventMainThread(event: FavouriteEvent)
    }

}
