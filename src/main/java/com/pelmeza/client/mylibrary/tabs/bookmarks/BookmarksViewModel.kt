package com.pelmeza.client.mylibrary.tabs.bookmarks

import analytics.InteractionAnalytics
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.StatisticsManager
import com.pelmeza.client.data.Bookmark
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

/**
 * The bookmarked pages of the active profile: lists them sorted, selects them in edit mode
 * and removes the selected ones from the database.
 */
class BookmarksViewModel(
    private val repository: MyLibraryRepository,
    private val client: PelmezaClient,
    private val statisticsManager: StatisticsManager,
    private val analyticsHelper: InteractionAnalytics,
) : ViewModel() {

    private val log: TimberLogger by LoggerDelegate(null)

    val sortTypes = listOf(
        MyLibrarySortType.BOOKMARK_LAST_CREATED,
        MyLibrarySortType.BOOKMARK_TITLE,
        MyLibrarySortType.BOOKMARK_TITLE_DESC,
    )

    private val state = MutableStateFlow<MyLibraryState>(MyLibraryState.LoadingState)
    val uiState: StateFlow<MyLibraryState> = state.asStateFlow()

    private val events = Channel<MyLibrarySnackBarMessageType>(Channel.BUFFERED)
    val eventsFlow: Flow<MyLibrarySnackBarMessageType> = events.receiveAsFlow()

    fun fetchBookmarks() {
        val currentState = state.value
        val sortType = (currentState as? MyLibraryState.SuccessState)?.sortType ?: sortTypes.first()

        viewModelScope.launch {
            repository.getBookmarks(sortType.sortFactoryType)
                .onSuccess { (bookmarks, _) ->
                    val sorted = sortBookmarks(bookmarks, sortType)
                    state.value = when {
                        sorted.isEmpty() -> MyLibraryState.EmptyState
                        currentState is MyLibraryState.SuccessState ->
                            currentState.copy(items = sorted, sortType = sortType)
                        else -> MyLibraryState.SuccessState(sorted, sortType)
                    }
                }
                .onFailure { e ->
                    log.error("Error fetching bookmarks: ${e.message}")
                    state.value = MyLibraryState.ErrorState("Error fetching bookmarks: ${e.message}")
                }
        }
    }

    fun setSortType(sort: MyLibrarySortType) {
        val currentState = state.value as? MyLibraryState.SuccessState ?: return
        state.value = currentState.copy(
            items = sortBookmarks(currentState.items.filterIsInstance<Bookmark>(), sort),
            sortType = sort,
        )
    }

    fun toggleSelectionMode() {
        val currentState = state.value as? MyLibraryState.SuccessState ?: return
        val newEditMode = !currentState.isInEditMode
        if (newEditMode) analyticsHelper.logBeginEdit("my_library_bookmarks")
        else analyticsHelper.logCancelEdit("my_library_bookmarks")
        state.value = currentState.copy(
            isInEditMode = newEditMode,
            selectedItems = if (currentState.isInEditMode) emptySet() else currentState.selectedItems,
        )
    }

    fun toggleSelection(bookmark: Bookmark) {
        val currentState = state.value as? MyLibraryState.SuccessState ?: return
        val selected = if (bookmark in currentState.selectedItems) {
            currentState.selectedItems - bookmark
        } else {
            currentState.selectedItems + bookmark
        }
        state.value = currentState.copy(selectedItems = selected)
    }

    fun toggleSelectAll() {
        val currentState = state.value as? MyLibraryState.SuccessState ?: return
        val selected = if (currentState.selectedItems.size == currentState.items.size) {
            emptySet()
        } else {
            currentState.items.toSet()
        }
        state.value = currentState.copy(selectedItems = selected)
    }

    fun deleteSelected() {
        viewModelScope.launch {
            val currentState = state.value as? MyLibraryState.SuccessState ?: return@launch
            val selected = currentState.selectedItems.filterIsInstance<Bookmark>()
            if (selected.isEmpty()) return@launch

            val profileId = client.getActiveProfileId()
            selected.forEach { bookmark ->
                repository.deleteBookmark(profileId, bookmark.issueId, bookmark.page, bookmark.description)
                statisticsManager.addUnBookmarkEvent(bookmark.issueId, bookmark.page, bookmark.description)
            }

            val remaining = currentState.items - selected.toSet()
            analyticsHelper.logConfirmItemRemoval(
                "my_library_bookmarks",
                "bookmark",
                selected.size,
                remaining.size,
            )
            events.send(
                when {
                    remaining.isEmpty() -> MyLibrarySnackBarMessageType.ALL
                    selected.size == 1 -> MyLibrarySnackBarMessageType.SINGLE
                    else -> MyLibrarySnackBarMessageType.MULTIPLE
                }
            )
            state.value = if (remaining.isEmpty()) {
                MyLibraryState.EmptyState
            } else {
                currentState.copy(items = remaining, isInEditMode = false, selectedItems = emptySet())
            }
        }
    }

    fun trackRemoveClicked(selectedCount: Int, totalCount: Int) {
        analyticsHelper.logRemoveItems(
            "my_library_bookmarks",
            "bookmark",
            selectedCount,
            totalCount - selectedCount,
        )
    }

    fun trackDialogDismissed() {
        analyticsHelper.logDismissItemRemovalDialog("my_library_bookmarks", "bookmark")
    }

    private fun sortBookmarks(bookmarks: List<Bookmark>, sortType: MyLibrarySortType): List<Bookmark> {
        val comparator: Comparator<Bookmark> = when (sortType) {
            MyLibrarySortType.BOOKMARK_TITLE -> compareBy { it.title }
            MyLibrarySortType.BOOKMARK_TITLE_DESC -> compareByDescending { it.title }
            else -> compareByDescending { it.dateTime }
        }
        return bookmarks.sortedWith(comparator)
    }
}
