/*
 * Loads details for one issue only once something observes them: the decorated issue, its favorite
 * and blacklist flags, and a download percentage derived from the issue. The first activation of
 * any of the three backing LiveData objects without a value calls refresh. refresh either tears
 * everything down and reports the content id through onDestroy when nothing is observed, or starts
 * an IO coroutine that posts all three values.
 */
package com.pelmeza.client.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import com.pelmeza.client.data.DatabaseHelper
import com.pelmeza.client.data.Issue
import com.pelmeza.client.parseddata.Content
import com.pelmeza.di.repositories.blacklist.BlacklistRepository
import com.pelmeza.di.repositories.favorites.FavoritesRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * This class holds [LiveData] objects that add various detailed information
 * to [issueContent] once they are observed.
 */
class IssueDecoration(val issueContent: Content,
                      private val viewModelScope: CoroutineScope,
                      private val databaseHelper: DatabaseHelper,
                      private val favoritesRepository: FavoritesRepository,
                      private val blacklistRepository: BlacklistRepository,
                      // will be called when we have no observers left on all sub-LiveData objects
                      private val onDestroy: (String) -> Unit) {

    /**
     * Holds the latest load. A non-null job also stops onActive from starting another load, and it
     * is not cleared when the load finishes.
     */
    private var refreshJob: Job? = null

    private val issueData = object : MutableLiveData<Issue?>() {
        override fun onActive() {
            super.onActive()
            // Only an activation that finds no value and no load yet triggers refresh.
            if (value == null && refreshJob == null) {
                refresh()
            }
        }
    }

    val issue: LiveData<Issue?>
        get() = issueData

    // percentage of downloaded pages
    val progress: LiveData<Int> = issue.map { decoratedIssue ->
        when {
            decoratedIssue == null -> 0
            // Guards the division below. Example: 30 of 120 pages gives 3000 / 120 = 25, and minOf
            // caps the result at 100 if more pages are downloaded than counted.
            decoratedIssue.pageCount < 1 -> 0
            else -> minOf(100, decoratedIssue.downloadedPages * 100 / decoratedIssue.pageCount)
        }
    }

    /**
     * True once progress exceeds 1 percent, such as 2 of 100 pages.
     */
    val hasMultiplePages: LiveData<Boolean> = progress.map { it > 1 }

    private val favoritesData = object : MutableLiveData<Boolean?>() {
        override fun onActive() {
            super.onActive()
            if (value == null && refreshJob == null) {
                refresh()
            }
        }
    }

    val favorites: LiveData<Boolean?>
        get() = favoritesData

    private val blacklistData = object : MutableLiveData<Boolean?>() {
        override fun onActive() {
            super.onActive()
            if (value == null && refreshJob == null) {
                refresh()
            }
        }
    }

    val blacklist: LiveData<Boolean?>
        get() = blacklistData

    /**
     * setValue here requires the main thread, so refresh must be called on it when no observers
     * remain.
     */
    private fun destroy() {
        refreshJob?.cancel()
        refreshJob = null
        issueData.value = null
        onDestroy(issueContent.id)
    }

    /**
     * Counts the mapped LiveData too, since observing only progress or hasMultiplePages still
     * keeps this object alive.
     */
    private fun hasObservers() = blacklistData.hasObservers() || blacklist.hasObservers() || favorites.hasObservers() ||
            issue.hasObservers() || progress.hasObservers() || hasMultiplePages.hasObservers()

    fun refresh() {
        if (!hasObservers()) {
            destroy()
            return
        }
        refreshJob?.cancel()
        // Values are posted because this runs on an IO thread, and the two flags are looked up
        // with the loaded issue's publication id.
        refreshJob = viewModelScope.launch(Dispatchers.IO) {
            val decoratedIssue: Issue = databaseHelper.getDecoratedIssueFromContent(issueContent)
            issueData.postValue(decoratedIssue)
            favoritesData.postValue(favoritesRepository.isFavorite(decoratedIssue.mPublicationId))
            blacklistData.postValue(blacklistRepository.isBlacklisted(decoratedIssue.mPublicationId))
        }
    }

}
