/*
 * Loads the user's crossword bookmarks from the repository, keeps them sorted and exposes them as
 * a MyLibraryState stream for the crosswords tab. fetchCrosswords moves the state from loading to
 * empty, success or error. Selection, edit mode and sort changes act only while the state is
 * SuccessState and otherwise return without effect. deleteCrosswords removes the selected
 * bookmarks, reports the deletion to analytics and sends a one-shot snackbar event through a
 * channel. The chosen sort type is stored in SuccessState and reused on the next fetch.
 */
package com.pelmeza.client.mylibrary.tabs.crosswords

import analytics.InteractionAnalytics
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelmeza.client.data.Bookmark
import com.pelmeza.client.mylibrary.MyLibraryRepository
import com.pelmeza.client.mylibrary.MyLibrarySnackBarMessageType
import com.pelmeza.client.mylibrary.MyLibrarySortType
import com.pelmeza.client.mylibrary.MyLibraryState
import helpers.LoggerDelegate
import helpers.TimberLogger
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class CrosswordsViewModel(
    private val repository: MyLibraryRepository,
    private val analyticsHelper: InteractionAnalytics,
) : ViewModel() {
    private val log: TimberLogger by LoggerDelegate(null)

    /**
     * Sort options offered in this tab; the first entry, recently read, is the default whenever
     * the state is not SuccessState.
     */
    val sortTypes =
        listOf(
            MyLibrarySortType.ISSUE_RECENTLY_READ,
            MyLibrarySortType.ISSUE_TITLE,
            MyLibrarySortType.ISSUE_TITLE_DESC,
        )

    private val state = MutableStateFlow<MyLibraryState>(MyLibraryState.LoadingState)
    val uiState = state.asStateFlow()

    /**
     * The buffered channel lets events be sent without waiting for a collector, and receiveAsFlow
     * hands each event to only one collector, so a snackbar is shown once.
     */
    private val events = Channel<MyLibrarySnackBarMessageType>(Channel.BUFFERED)
    val eventsFlow = events.receiveAsFlow()

    /**
     * The state is captured before launching, so the sort type and the copied fields such as
     * selection and edit mode come from the moment of the call, not from when the request
     * completes.
     */
    fun fetchCrosswords(limit: Int = 0) {
        val currentState = state.value
        val currentInProgressSortType =
            (currentState as? MyLibraryState.SuccessState)?.sortType ?: sortTypes.first()

        viewModelScope.launch {
            repository.getCrosswordBookmarks(limit)
                .onSuccess { crosswords ->
                    val sorted = sortList(crosswords, currentInProgressSortType)
                    // An empty result drops the stored sort type, so the next fetch falls back to
                    // the first entry of sortTypes.
                    state.value = when {
                        sorted.isEmpty() -> MyLibraryState.EmptyState
                        else -> {
                            log.debug("This works, setting state to success with ${sorted.size} crosswords")
                            (currentState as? MyLibraryState.SuccessState)?.copy(
                                items = sorted,
                                sortType = currentInProgressSortType,
                            ) ?: MyLibraryState.SuccessState(
                                sorted,
                                currentInProgressSortType,
                            )
                        }
                    }
                }
                .onFailure { e ->
                    val errorMessage = "Error fetching crosswords: $e"
                    log.error(errorMessage)
                    state.value = MyLibraryState.ErrorState(errorMessage)
                }
        }
    }

    fun deleteCrosswords() {
        viewModelScope.launch {
            // Runs only in SuccessState with at least one selected Bookmark; selectedItems is
            // filtered by type before use.
            val currentState = state.value as? MyLibraryState.SuccessState ?: return@launch
            val selectedList = currentState.selectedItems.filterIsInstance<Bookmark>()
            if (selectedList.isEmpty()) return@launch

            selectedList.forEach {
                // The page is converted to Int and decremented, so a bookmark on page 3 is deleted
                // with index 2.
                repository.deleteCrosswordBookmark(it.issueId, it.page.toInt() - 1)
            }

            // Removes by equality: with 5 items and 2 selected, 3 remain, analytics gets (2, 3)
            // and the snackbar is MULTIPLE.
            val newItems = currentState.items.minus(selectedList)
            trackDeletion(selectedList.size, newItems.size)
            showSnackBar(selectedList.size, newItems.size)

            // A deletion always leaves edit mode and clears the selection, or switches to
            // EmptyState when nothing remains.
            state.value =
                if (newItems.isEmpty()) {
                    log.debug("All crosswords deleted, setting state to empty")
                    MyLibraryState.EmptyState
                } else {
                    currentState.copy(
                        items = newItems,
                        isInEditMode = false,
                        selectedItems = emptySet(),
                    )
                }
        }
    }

    /**
     * Adds the bookmark if absent and removes it if present, leaving edit mode unchanged.
     */
    fun toggleSelection(crossword: Bookmark) {
        val currentState = state.value as? MyLibraryState.SuccessState ?: return
        val newSelection =
            if (currentState.selectedItems.contains(crossword)) {
                currentState.selectedItems - crossword
            } else {
                currentState.selectedItems + crossword
            }
        state.value = currentState.copy(selectedItems = newSelection)
    }

    /**
     * Leaving edit mode clears the selection, while entering it keeps any existing selection; the
     * begin or cancel edit event is logged before the state changes.
     */
    fun toggleSelectionMode() {
        val currentState = state.value as? MyLibraryState.SuccessState ?: return
        val newEditMode = !currentState.isInEditMode
        setTrackingEnabled(newEditMode)
        state.value =
            currentState.copy(
                isInEditMode = newEditMode,
                selectedItems =
                    if (currentState.isInEditMode) {
                        emptySet()
                    } else {
                        currentState.selectedItems
                    },
            )
    }

    /**
     * Only counts are compared: with 4 items and 4 selected the selection is cleared, otherwise
     * every item becomes selected.
     */
    fun toggleSelectAll() {
        val currentState = state.value as? MyLibraryState.SuccessState ?: return
        val newSelection =
            if (currentState.selectedItems.size == currentState.items.size) {
                emptySet()
            } else {
                currentState.items.toSet()
            }
        state.value = currentState.copy(selectedItems = newSelection)
    }

    /**
     * Re-sorts the items already held rather than fetching again, keeping the selection and edit
     * mode.
     */
    fun setSortType(sort: MyLibrarySortType) {
        val currentState = state.value as? MyLibraryState.SuccessState ?: return
        state.value =
            currentState.copy(items = sortList(currentState.items.filterIsInstance<Bookmark>(), sort), sortType = sort)
    }

    private fun trackDeletion(
        removedItemCount: Int,
        remainingItemCount: Int,
    ) {
        analyticsHelper.logConfirmItemRemoval(
            "my_library_puzzles",
            "puzzle",
            removedItemCount,
            remainingItemCount,
        )
    }

    private fun setTrackingEnabled(enabled: Boolean) {
        when {
            enabled -> analyticsHelper.logBeginEdit("my_library_puzzles")
            else -> analyticsHelper.logCancelEdit("my_library_puzzles")
        }
    }

    /**
     * The count passed on is currentCount minus prePackCount, so prePackCount 7 and currentCount
     * 10 give 3.
     */
    fun trackProgress(prePackCount: Int, currentCount: Int) {
        val deletionCount = currentCount - prePackCount
        analyticsHelper.logRemoveItems(
            "my_library_puzzles",
            "puzzle",
            prePackCount,
            deletionCount,
        )
    }

    fun trackPuzzlesViewed() {
        analyticsHelper.logDismissItemRemovalDialog(
            "my_library_puzzles",
            "puzzle",
        )
    }

    /**
     * The message is chosen in its own coroutine so the caller does not wait on the send. ALL is
     * checked first, so deleting the only crossword yields ALL, not SINGLE.
     */
    private fun showSnackBar(
        deletedCount: Int,
        remainingCount: Int,
    ) {
        viewModelScope.launch {
            val messageType =
                when {
                    remainingCount == 0 -> MyLibrarySnackBarMessageType.ALL
                    deletedCount == 1 -> MyLibrarySnackBarMessageType.SINGLE
                    else -> MyLibrarySnackBarMessageType.MULTIPLE
                }
            events.send(messageType)
        }
    }

    /**
     * Sort types without an entry in sortComparators fall back to newest first.
     */
    private fun sortList(
        itemsToSort: List<Bookmark>,
        currentInProgressSortType: MyLibrarySortType
    ): List<Bookmark> {
        return itemsToSort.sortedWith(
            sortComparators[currentInProgressSortType] ?: SortByDate,
        )
    }

    /**
     * Built during construction, before any method can call sortList; the title orders use the
     * natural ordering of title.
     */
    private val sortComparators =
        mapOf<MyLibrarySortType, Comparator<Bookmark>>(
            MyLibrarySortType.ISSUE_TITLE to compareBy<Bookmark> { it.title },
            MyLibrarySortType.ISSUE_TITLE_DESC to compareByDescending<Bookmark> { it.title },
            MyLibrarySortType.ISSUE_RECENTLY_READ to SortByDate,
        )

    // Most recently read first.
    private object SortByDate : Comparator<Bookmark> {
        // Arguments are reversed so a later dateTime sorts first; equal dates keep their input
        // order because sortedWith is stable.
        override fun compare(
            leftCrossword: Bookmark,
            rightCrossword: Bookmark,
        ): Int {
            return compareValues(rightCrossword.dateTime, leftCrossword.dateTime)
        }
    }

    companion object
}
