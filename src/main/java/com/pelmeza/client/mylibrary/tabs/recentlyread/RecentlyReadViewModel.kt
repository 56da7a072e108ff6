/*
 * Holds the recently-read tab's screen state: fetchRecentlyRead loads issues from the repository,
 * sorts them here with one of the nested comparators and publishes the result as a MyLibraryState
 * through uiState. setSortType re-sorts a loaded list in place, and fetchRecentlyRead reuses the
 * current sort, or falls back to the first entry of sortTypes. deleteRecentlyRead clears the list
 * on the server side and reports through two buffered channels that the UI collects as one-shot
 * flows. Analytics calls and profile settings go through the injected helper and client.
 */
package com.pelmeza.client.mylibrary.tabs.recentlyread

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import analytics.InteractionAnalytics

import helpers.LoggerDelegate

import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.data.Issue
import com.pelmeza.client.mylibrary.MyLibraryRepository
import com.pelmeza.client.mylibrary.MyLibrarySnackBarMessageType
import com.pelmeza.client.mylibrary.MyLibrarySortType
import com.pelmeza.client.mylibrary.MyLibraryState
import com.pelmeza.di.repositories.authentication.AuthenticationTokenRepository

import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow

class RecentlyReadViewModel(
    private val repository: MyLibraryRepository,
    private val client: PelmezaClient,
    private val authenticationTokenRepository: AuthenticationTokenRepository,
    private val analyticsHelper: InteractionAnalytics
) : ViewModel() {

    companion object
    class TitleAscComparator : Comparator<Issue> {
        override fun compare(o1: Issue, o2: Issue): Int = compareValues(o1.mTitle, o2.mTitle)
    }
    class LatestIssueComparator : Comparator<Issue> {
        /**
         * Passing o2 before o1 reverses the natural order, so later dateTime values come first;
         * any null, which compareValues ranks lowest, ends up last.
         */
        override fun compare(o1: Issue, o2: Issue): Int = compareValues(o2.dateTime, o1.dateTime)
    }
    class TitleDescComparator : Comparator<Issue> {
        override fun compare(o1: Issue, o2: Issue): Int = compareValues(o2.mTitle, o1.mTitle)
    }
    class LastReadComparator : Comparator<Issue> {
        override fun compare(o1: Issue, o2: Issue): Int = compareValues(o2.lastReadTimestamp, o1.lastReadTimestamp)
    }
    /**
     * Orders newest first like LatestIssueComparator; sortIssues uses it for any sort type that is
     * not a key in its map.
     */
    class DefaultDateComparator : Comparator<Issue> {
        override fun compare(o1: Issue, o2: Issue): Int = compareValues(o2.dateTime, o1.dateTime)
    }


    private fun trackDeletion(issueCount: Int) {
        analyticsHelper.logConfirmItemRemoval("my_library_recently_read", "recently_read_issue",
            issueCount, 0)
    }

    /**
     * Emits only while the client reports no network. The send happens in a coroutine because send
     * can suspend, and the buffer keeps the event until a collector reads it.
     */
    private fun showNoInternetMessageIfApplicable() {
        if (!client.isNetworkConnected()) {
            viewModelScope.launch {
                noInternetChannel.send(true)
            }
        }
    }

    /**
     * The lookup map is rebuilt on every call. For example, ISSUE_TITLE_DESC picks
     * TitleDescComparator, and a type outside the four keys falls back to DefaultDateComparator.
     */
    private fun sortIssues(issues: List<Issue>, sortType: MyLibrarySortType): List<Issue> {
        val comparator = mapOf(
            MyLibrarySortType.ISSUE_LATEST to LatestIssueComparator(),
            MyLibrarySortType.ISSUE_TITLE to TitleAscComparator(),
            MyLibrarySortType.ISSUE_TITLE_DESC to TitleDescComparator(),
            MyLibrarySortType.ISSUE_RECENTLY_READ to LastReadComparator()
        )[sortType] ?: DefaultDateComparator()

        // sortedWith returns a new list and keeps ties in their incoming order.
        return issues.sortedWith(comparator)
    }

    /**
     * Order matters: fetchRecentlyRead uses the first entry, ISSUE_LATEST, when no sort has been
     * applied yet.
     */
    val sortTypes = listOf(
        MyLibrarySortType.ISSUE_LATEST,
        MyLibrarySortType.ISSUE_TITLE,
        MyLibrarySortType.ISSUE_TITLE_DESC,
        MyLibrarySortType.ISSUE_RECENTLY_READ
    )

    /**
     * Stays in LoadingState until a fetch completes.
     */
    private val state: MutableStateFlow<MyLibraryState> = MutableStateFlow(MyLibraryState.LoadingState)
    val uiState: StateFlow<MyLibraryState> = state.asStateFlow()

    // Flow for snackbar messages
    private val snackbarChannel = Channel<MyLibrarySnackBarMessageType>(Channel.BUFFERED)
    val snackbarFlow:
            Flow<MyLibrarySnackBarMessageType> = snackbarChannel.receiveAsFlow()
    // Flow for no internet messages
    private val noInternetChannel = Channel<Boolean>(Channel.BUFFERED)
    val noInternetFlow:
            Flow<Boolean> = noInternetChannel.receiveAsFlow()

    fun setSortType(sort: MyLibrarySortType) {
        val currentState = state.value
        // Only a loaded list can be re-sorted; a choice made while loading, empty or in error is
        // dropped rather than remembered.
        if (currentState is MyLibraryState.SuccessState) {
            val sortedIssues = sortIssues(currentState.items.filterIsInstance<Issue>(), sort)
            state.value = currentState.copy(
                items = sortedIssues,
                sortType = sort
            )
        }
    }


    private val logDelegate = LoggerDelegate(null)
    private val log by logDelegate

    fun deleteRecentlyRead() {
        viewModelScope.launch(Dispatchers.Default) {
            try {
                //track number of deleted items
                val itemCount = (uiState.value as? MyLibraryState.SuccessState)?.items?.size ?: 0
                val authToken = authenticationTokenRepository.requireToken()
                val profileId = client.getActiveProfileId()
                val result = repository.deleteRecentlyRead(profileId, authToken)
                // On failure the current state is left unchanged, and the user only sees the
                // offline message when the device has no network.
                if (result.isSuccess) {
                    trackDeletion(itemCount)
                    state.value = MyLibraryState.EmptyState
                    snackbarChannel.send(MyLibrarySnackBarMessageType.ALL)
                } else {
                    log.error("Error deleting recently read: $result")
                    showNoInternetMessageIfApplicable()
                }
            } catch (e: Exception) {
                log.error("Error deleting recently read: $e")
                showNoInternetMessageIfApplicable()
            }
        }
    }


    fun fetchRecentlyRead() {
        val currentState = state.value
        // Both the sort and the state snapshot are taken before the coroutine starts, so the copy
        // below keeps the other fields of this earlier snapshot.
        val sort = (currentState as? MyLibraryState.SuccessState)?.sortType ?: sortTypes.first()

        viewModelScope.launch(Dispatchers.Default) {
            val result = repository.getRecentlyRead(sort.sortFactoryType)
            result.onSuccess { issues ->
                val sortedIssues = sortIssues(issues, sort)
                state.value = when {
                    // An empty result always becomes EmptyState, whatever was shown before.
                    sortedIssues.isEmpty() -> MyLibraryState.EmptyState
                    currentState is MyLibraryState.SuccessState -> {
                        currentState.copy(
                            items = sortedIssues,
                            sortType = sort
                        )
                    }
                    else -> MyLibraryState.SuccessState(sortedIssues, sort)
                }
            }
            // Any failure replaces the whole screen state with ErrorState, including a list that
            // was already loaded.
            result.onFailure { error ->
                log.error("Error fetching recently read: $error")
                state.value = MyLibraryState.ErrorState("Error fetching recently read: $error")
            }
        }
    }


    /**
     * Reads from the active profile's settings on every call, so a profile switch is picked up
     * without reloading.
     */
    fun getIntSetting(setting: String): Int {
        return client.getActiveProfileSettings().getMiscIntegerSetting(setting)
    }

    fun hasSetting(setting: String): Boolean {
        return client.getActiveProfileSettings().hasSetting(setting)
    }

    fun logScreenView(){
        analyticsHelper.logDismissItemRemovalDialog("my_library_recently_read","recently_read_issue")
    }

    fun logCountViewed(){
        val itemCount = (uiState.value as? MyLibraryState.SuccessState)?.items?.size ?: 0
        analyticsHelper.logBeginEdit("my_library_recently_read")
        analyticsHelper.logRemoveItems("my_library_recently_read","recently_read_issue",itemCount,0)
    }

    /**
     * With tag "recent" the key becomes "recentcom.pelmeza.client.STORED_SORT_SETTING_", and
     * Locale.US keeps the formatting independent of the device locale.
     */
    fun saveSortSetting(tag: String, value: Int) {
        // The stored key is the tag followed by the sort-setting marker
        client.getActiveProfileSettings().setMiscIntegerSetting(
            String.format(Locale.US, "%s%s", tag, "com.pelmeza.client.STORED_SORT_SETTING_"),
            value
        )
    }
}
