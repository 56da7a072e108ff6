/*
 * Holds the Downloaded tab's screen state as a StateFlow that moves between loading, empty,
 * success and error, and sends one-shot snackbar types through a buffered channel.
 * fetchDownloadedIssues loads issues from the repository, sorts them locally with the comparator
 * for the current sort type and publishes them, while setSortType re-sorts the list already shown.
 * The selection methods act only while the state is SuccessState. deleteSelected clears the
 * selection, cancels downloads, deletes through the deleter, then refetches and reports counts to
 * analytics and the snackbar. Sort preferences are kept in the active profile's settings under a
 * key built from a tag.
 */
package com.pelmeza.client.mylibrary.tabs.downloaded

import analytics.InteractionAnalytics
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.data.Issue
import com.pelmeza.client.mylibrary.MyLibraryRepository
import com.pelmeza.client.mylibrary.MyLibrarySnackBarMessageType
import com.pelmeza.client.mylibrary.MyLibrarySortType
import com.pelmeza.client.mylibrary.MyLibraryState
import helpers.LoggerDelegate
import helpers.TimberLogger
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import java.util.Comparator
import java.util.Locale

class DownloadedViewModel(
    private val repository: MyLibraryRepository,
    private val client: PelmezaClient,
    private val deleter: DownloadedIssueDeleter,
    private val analyticsHelper: InteractionAnalytics
) : ViewModel() {
    companion object

    private val log: TimberLogger by LoggerDelegate(null)

    /**
     * The first entry, ISSUE_LATEST, is the fallback sort in fetchDownloadedIssues when no
     * SuccessState exists yet.
     */
    private val sortTypes =
        listOf(
            MyLibrarySortType.ISSUE_LATEST,
            MyLibrarySortType.ISSUE_TITLE,
            MyLibrarySortType.ISSUE_TITLE_DESC,
            MyLibrarySortType.ISSUE_RECENTLY_READ_NO_FILTER
        )

    /**
     * Stays LoadingState until the first fetchDownloadedIssues coroutine publishes a result.
     */
    private val _state = MutableStateFlow<MyLibraryState>(MyLibraryState.LoadingState)
    val state: StateFlow<MyLibraryState> = _state.asStateFlow()

    /**
     * With a buffered channel, send in setSnackBarData does not suspend until the buffer fills,
     * and receiveAsFlow hands each event to only one collector.
     */
    private val _events = Channel<MyLibrarySnackBarMessageType>(Channel.BUFFERED)
    val events: Flow<MyLibrarySnackBarMessageType> = _events.receiveAsFlow()


    private fun logDeletedIssues(deletedCount: Int, remainingCount: Int) {
        analyticsHelper.logConfirmItemRemoval("my_library_downloads", "downloaded_issue", deletedCount, remainingCount)
    }

    /**
     * Example: totalCount 5 and deletedCount 2 report 3 left.
     */
    fun logDeletionEvent(deletedCount: Int, totalCount: Int) {
        val leftCount = totalCount - deletedCount
        analyticsHelper.logRemoveItems("my_library_downloads", "downloaded_issue", deletedCount, leftCount)
    }

    fun logSelectionReset() {
        analyticsHelper.logDismissItemRemovalDialog("my_library_downloads", "downloaded_issue")
    }

    private fun logSelectionMode(isEnable: Boolean) {
        if (isEnable) {
            analyticsHelper.logBeginEdit("my_library_downloads")
        } else {
            analyticsHelper.logCancelEdit("my_library_downloads")
        }
    }

    fun setSortType(sort: MyLibrarySortType) {

        // This is a no-op unless a list is shown. filterIsInstance drops any non-Issue items, and
        // edit mode and selection carry over unchanged.
        val currentState = _state.value as? MyLibraryState.SuccessState ?: return
        val issues = currentState.items.filterIsInstance<Issue>()
        val sortedIssues = sortIssues(issues, sort)
        _state.value =
            MyLibraryState.SuccessState(
                items = sortedIssues,
                sortType = sort,
                isInEditMode = currentState.isInEditMode,
                selectedItems = currentState.selectedItems
            )
    }

    fun toggleSelectionMode() {
        val currentState = _state.value as? MyLibraryState.SuccessState ?: return
        val newSelectionModeState = !currentState.isInEditMode
        logSelectionMode(newSelectionModeState)
        // Leaving edit mode empties the selection, while entering it keeps whatever selection is
        // already there.
        _state.value =
            currentState.copy(
                isInEditMode = newSelectionModeState,
                selectedItems = if (currentState.isInEditMode) setOf() else currentState.selectedItems
            )
    }

    fun toggleIssueSelection(issue: Issue) {
        val currentState = _state.value as? MyLibraryState.SuccessState ?: return
        val newSelectedIssues =
            if (issue in currentState.selectedItems) {
                currentState.selectedItems - issue
            } else {
                currentState.selectedItems + issue
            }
        _state.value = currentState.copy(selectedItems = newSelectedIssues)
    }

    fun toggleSelectAll() {
        val currentState = _state.value as? MyLibraryState.SuccessState ?: return
        // Only the sizes are compared. With 3 of 3 selected, the selection is cleared; otherwise
        // every item is selected.
        val allSelected = currentState.selectedItems.size == currentState.items.size
        val newSelectedIssues = if (allSelected) setOf<Any>() else currentState.items.toSet()
        _state.value = currentState.copy(selectedItems = newSelectedIssues)
    }

    fun deleteSelected() {

        viewModelScope.launch {
            // The snapshot is taken inside the coroutine, and edit mode is cleared before any
            // deletion so the screen leaves selection at once.
            val currentState = _state.value as? MyLibraryState.SuccessState ?: return@launch
            _state.value = currentState.copy(isInEditMode = false, selectedItems = setOf())

            val selectedIssues = currentState.selectedItems.filterIsInstance<Issue>()
            val initialIssueCount = selectedIssues.size

            // This is true only when the selected issues, in the set's iteration order, equal the
            // items list element by element; only then is the download queue also cleared.
            val isDeletingAll = selectedIssues == currentState.items

            if (isDeletingAll) {
                client.clearDownloadQueue2(); client.cancelDownloads()
            } else {
                client.cancelDownloads()
            }

            val result = deleter.deleteIssues(selectedIssues, true)

            if (result.isSuccess) {

                fetchDownloadedIssues()
                // The count comes from the pre-deletion snapshot. Example: 5 items and 2 deleted
                // leave 3, which gives a MULTIPLE snackbar.
                val leftIssueCount = currentState.items.size - initialIssueCount
                logDeletedIssues(initialIssueCount, leftIssueCount)
                setSnackBarData(initialIssueCount, leftIssueCount)
            } else {
                _state.value = MyLibraryState.ErrorState("Deletion failed: ${result.exceptionOrNull()?.message}")
            }

            // Downloads are rescheduled whenever not everything was selected, whether or not the
            // deletion succeeded.
            val shouldToggleSelection = selectedIssues != currentState.items

            if (shouldToggleSelection) {
                client.scheduleDownloads()
            }
        }
    }

    /**
     * remainingIssues is checked first. So 1 deleted with 0 left gives ALL, 1 deleted with 4 left
     * gives SINGLE, and 3 deleted with 2 left gives MULTIPLE.
     */
    private fun setSnackBarData(deletedIssues: Int, remainingIssues: Int) {
        viewModelScope.launch {
            val type =
                when {
                    remainingIssues == 0 -> MyLibrarySnackBarMessageType.ALL
                    deletedIssues == 1 -> MyLibrarySnackBarMessageType.SINGLE
                    else -> MyLibrarySnackBarMessageType.MULTIPLE
                }
            _events.send(type)
        }
    }

    class DateDescComparator : Comparator<Issue> {
        /**
         * compareValues puts null before any value, so swapping the arguments gives newest first
         * with any null date last.
         */
        override fun compare(o1: Issue, o2: Issue): Int =
            compareValues(o2.getDateTime(), o1.getDateTime())
    }

    class TitleAscComparator : Comparator<Issue> {
        override fun compare(o1: Issue, o2: Issue): Int =
            compareValues(o1.mTitle, o2.mTitle)
    }

    class TitleDescComparator : Comparator<Issue> {
        override fun compare(o1: Issue, o2: Issue): Int =
            compareValues(o2.mTitle, o1.mTitle)
    }

    class LastReadDescComparator : Comparator<Issue> {
        override fun compare(o1: Issue, o2: Issue): Int =
            compareValues(o2.lastReadTimestamp, o1.lastReadTimestamp)
    }

    /**
     * Gives the same ordering as DateDescComparator and is used only when the sort type has no
     * entry in the map.
     */
    class DefaultDateComparator : Comparator<Issue> {
        override fun compare(o1: Issue, o2: Issue): Int =
            compareValues(o2.getDateTime(), o1.getDateTime())
    }

    private fun sortIssues(
        issues: List<Issue>,
        sortType: MyLibrarySortType
    ): List<Issue> {
        // The map is rebuilt on every call. sortedWith is stable, so issues with equal keys keep
        // the repository's order.
        val comparator =
            mapOf<MyLibrarySortType, Comparator<Issue>>(
                MyLibrarySortType.ISSUE_LATEST to DateDescComparator(),
                MyLibrarySortType.ISSUE_TITLE to TitleAscComparator(),
                MyLibrarySortType.ISSUE_TITLE_DESC to TitleDescComparator(),
                MyLibrarySortType.ISSUE_RECENTLY_READ_NO_FILTER to LastReadDescComparator()
            )[sortType]

        return issues.sortedWith(comparator ?: DefaultDateComparator())
    }

    fun fetchDownloadedIssues() {

        // The sort type and state are captured before launching. The sort type falls back to
        // sortTypes[0], and age restriction is true only when a profile exists and its flag is
        // true.
        val currentState = _state.value
        val currentSortType =
            (currentState as? MyLibraryState.SuccessState)?.sortType
                ?: sortTypes[0]

        val profile = client.activeProfile
        val isAgeRestricted = profile?.isAgeRestricted == true

        viewModelScope.launch {
            // The repository also receives sortFactoryType, but the result is sorted again locally
            // with the matching comparator.
            val issuesResult =
                repository.getDownloadedIssue(currentSortType.sortFactoryType, isAgeRestricted)

            if (issuesResult.isSuccess) {
                val issues = sortIssues(issuesResult.getOrThrow(), currentSortType)
                if (issues.isEmpty()) {
                    _state.value = MyLibraryState.EmptyState
                } else {
                    // EmptyState is set immediately before the success state. StateFlow conflates
                    // values, so collectors may never see it. The copy keeps edit mode and
                    // selection from the snapshot taken before the launch.
                    _state.value = MyLibraryState.EmptyState
                    _state.value = when (currentState) {
                        is MyLibraryState.SuccessState ->
                            currentState.copy(
                                items = issues,
                                sortType = currentSortType
                            )

                        else ->
                            MyLibraryState.SuccessState(
                                items = issues,
                                sortType = currentSortType
                            )
                    }
                }
            }
            // This runs separately from the success branch and replaces the state with ErrorState
            // carrying the exception message.
            issuesResult.exceptionOrNull()?.let { error ->
                log.error("Error fetching downloaded issues: ${error.message}")
                _state.value =
                    MyLibraryState.ErrorState("Error fetching downloaded issues: ${error.message}")
            }
        }
    }

    fun getSortTypes(): List<MyLibrarySortType> {
        return sortTypes
    }

    /**
     * The key is the tag followed by a fixed suffix, e.g. tag "downloads" gives
     * "downloadscom.pelmeza.client.STORED_SORT_SETTING_". setStoredSortOrder builds the same key,
     * so the two must stay in sync.
     */
    fun getStoredSortOrder(tag: String): Int {
        return client.activeProfileSettings.getMiscIntegerSetting(
            String.format(Locale.US, "%s%s", tag, "com.pelmeza.client.STORED_SORT_SETTING_")
        )
    }

    fun setStoredSortOrder(tag: String, storedSortOrder: Int) {
        client.activeProfileSettings.setMiscIntegerSetting(
            String.format(Locale.US, "%s%s", tag, "com.pelmeza.client.STORED_SORT_SETTING_"),
            storedSortOrder
        )
    }
}
