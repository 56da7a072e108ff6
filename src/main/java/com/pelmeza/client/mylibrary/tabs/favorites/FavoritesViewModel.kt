/*
 * Loads the user's favorite issues, sorts them locally and publishes them as a MyLibraryState
 * through a StateFlow, alongside one-shot snackbar events sent through a channel. Every action
 * after loading reads _state.value and does nothing unless it is a SuccessState, so fetchFavorites
 * must succeed before sorting, selection or deletion have any effect. Selection and edit mode live
 * inside that success state and are replaced by copying it. Deletion removes each selected issue
 * on the IO dispatcher, records analytics, emits a snackbar type and then rewrites the state.
 */
package com.pelmeza.client.mylibrary.tabs.favorites

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import helpers.LoggerDelegate
import analytics.InteractionAnalytics
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.StatisticsManager
import com.pelmeza.client.data.Issue
import com.pelmeza.client.mylibrary.MyLibraryRepository
import com.pelmeza.client.mylibrary.MyLibrarySnackBarMessageType
import com.pelmeza.client.mylibrary.MyLibrarySortType
import com.pelmeza.client.mylibrary.MyLibraryState
import com.pelmeza.di.repositories.favorites.FavoritesRepository
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FavoritesViewModel(
    private val repository: MyLibraryRepository,
    private val client: PelmezaClient,
    private val statisticsManager: StatisticsManager,
    private val favoritesRepository: FavoritesRepository,
    private val analyticsHelper: InteractionAnalytics
) : ViewModel() {

    private val log by LoggerDelegate(null)

    /**
     * Starts in LoadingState; only fetchFavorites moves it to Empty, Success or Error.
     */
    private val _state =
        MutableStateFlow<MyLibraryState>(MyLibraryState.LoadingState)
    val state: StateFlow<MyLibraryState> = _state.asStateFlow()

    /**
     * receiveAsFlow delivers each event to a single collector. The buffer lets send return without
     * waiting for a collector until the buffer is full.
     */
    private val _events = Channel<MyLibrarySnackBarMessageType>(Channel.BUFFERED)
    val events: Flow<MyLibrarySnackBarMessageType> = _events.receiveAsFlow()

    /**
     * The order matters, because the first entry, ISSUE_LATEST, is the default sort whenever no
     * SuccessState exists yet.
     */
    val sortTypes: List<MyLibrarySortType> = listOf(
        MyLibrarySortType.ISSUE_LATEST,
        MyLibrarySortType.ISSUE_TITLE,
        MyLibrarySortType.ISSUE_TITLE_DESC,
        MyLibrarySortType.ISSUE_RECENTLY_READ
    )

    fun fetchFavorites() {
        val currentState = _state.value
        // A reload keeps the sort the user chose last; from Loading, Empty or Error it falls back
        // to sortTypes.first().
        val selectedSort = if (currentState is MyLibraryState.SuccessState) {
            currentState.sortType
        } else {
            sortTypes.first()
        }

        viewModelScope.launch {
            // The sort factory type is passed to the repository, but the result is still re-sorted
            // here by sortIssues, so the local comparator decides the final order.
            repository.getFavorites(
                selectedSort.sortFactoryType,
                favoritesRepository = favoritesRepository
            ).onSuccess { issues ->
                val sortedIssues = sortIssues(issues, selectedSort)

                _state.value = when {
                    sortedIssues.isEmpty() -> MyLibraryState.EmptyState
                    else -> {
                        // An empty state is emitted before the refreshed list is published
                        _state.value = MyLibraryState.EmptyState

                        // Copying keeps the previous edit mode and selection and replaces only the
                        // list and the sort type.
                        if (currentState is MyLibraryState.SuccessState) {
                            currentState.copy(items = sortedIssues, sortType = selectedSort)
                        } else {
                            MyLibraryState.SuccessState(sortedIssues, selectedSort)
                        }
                    }
                }
            }.onFailure { error ->
                log.error("Error fetching favourites: ${error.message}")
                // A throwable with a null message still yields an ErrorState, with the text
                // "Unknown error".
                _state.value = MyLibraryState.ErrorState(error.message ?: "Unknown error")
            }
        }
    }

    fun sortFavorites(sort: MyLibrarySortType) {
        val currentState = _state.value

        if (currentState !is MyLibraryState.SuccessState) return

        // Only Issue entries are kept, because sortIssues takes a List<Issue>.
        val sorted = sortIssues(currentState.items.filterIsInstance<Issue>(), sort)
        _state.value = currentState.copy(
            items = sorted,
            sortType = sort
        )
    }

    fun toggleSelectionMode() {
        val currentState = _state.value

        if (currentState !is MyLibraryState.SuccessState) return

        // Analytics are logged before the state changes. Leaving edit mode clears the selection,
        // while entering it keeps whatever selection is already held.
        val newMode = !currentState.isInEditMode
        trackSelectionMode(newMode)
        _state.value = currentState.copy(
            isInEditMode = newMode,
            selectedItems = if (currentState.isInEditMode) {
                emptySet()
            } else {
                currentState.selectedItems
            }
        )
    }

    fun toggleIssueSelection(issue: Issue) {
        val currentState = _state.value

        if (currentState !is MyLibraryState.SuccessState) return

        // With set semantics, toggling the same issue twice returns the selection to where it
        // started.
        val selected = if (currentState.selectedItems.contains(issue)) {
            currentState.selectedItems - issue
        } else {
            currentState.selectedItems + issue
        }

        _state.value = currentState.copy(selectedItems = selected)
    }

    fun toggleSelectAll() {
        val currentState = _state.value as? MyLibraryState.SuccessState ?: return

        // Only sizes are compared. With 3 items, 3 selected clears the selection, while 2 selected
        // selects all 3.
        val newSelectedItems = if (currentState.selectedItems.size == currentState.items.size) {
            emptySet()
        } else {
            currentState.items.toSet()
        }

        _state.value = currentState.copy(selectedItems = newSelectedItems)
    }

    fun deleteSelected() {
        // Runs on Main so the state is read and written on the main thread, while unFavoriteIssue
        // switches to IO for each removal.
        viewModelScope.launch(Dispatchers.Main) {
            val currentState = _state.value

            if (currentState !is MyLibraryState.SuccessState) return@launch

            val selectedIssues = currentState.selectedItems.filterIsInstance<Issue>()
            if (selectedIssues.isEmpty()) return@launch

            // Removals run one after another. An exception from any of them ends the coroutine
            // before the analytics, the snackbar and the state update.
            selectedIssues.forEach { unFavoriteIssue(it) }
            notifyFavoritesChanged()

            // The list is worked out from the state captured before the removals. For example, 5
            // items with 2 selected leaves 3, which gives trackRemoval(2, 3) and a MULTIPLE
            // snackbar.
            val remainingItems = currentState.items - selectedIssues.toSet()
            trackRemoval(selectedIssues.size, remainingItems.size)
            setSnackBarData(selectedIssues.size, remainingItems.size)

            _state.value = if (remainingItems.isEmpty()) {
                MyLibraryState.EmptyState
            } else {
                currentState.copy(
                    items = remainingItems,
                    isInEditMode = false,
                    selectedItems = emptySet()
                )
            }
        }
    }

    fun getIntegerSetting(setting: String) =
        client.activeProfileSettings.getMiscIntegerSetting(setting)

    fun hasSetting2(setting: String) = client.activeProfileSettings.hasSetting(setting)

    private fun sortIssues(
        issues: List<Issue>,
        sortType: MyLibrarySortType
    ): List<Issue> {
        // The map is rebuilt on each call, and any sort type missing from it falls back to newest
        // first. sortedWith is stable, so issues with equal keys keep their incoming order.
        val sorter = mapOf(MyLibrarySortType.ISSUE_LATEST to compareByDescending { issue: Issue -> issue.dateTime },
            MyLibrarySortType.ISSUE_TITLE to compareBy { issue: Issue -> issue.mTitle },
            MyLibrarySortType.ISSUE_TITLE_DESC to compareByDescending { issue: Issue -> issue.mTitle },
            MyLibrarySortType.ISSUE_RECENTLY_READ to compareByDescending { issue: Issue -> issue.lastReadTimestamp }
        )[sortType] ?: compareByDescending { issue: Issue -> issue.dateTime }

        return issues.sortedWith(sorter)
    }

    suspend fun removeFavoriteFromRepository(issue: Issue) =
        favoritesRepository.remove(issue.mPublicationId)

    private suspend fun unFavoriteIssue(issue: Issue){
        // The unfavorite statistic is recorded before the repository removal, and both run on the
        // IO dispatcher.
        withContext(Dispatchers.IO) {
            statisticsManager.addUnfavoriteEvent(issue.mPublicationId)
            repository.unFavoritePublication(issue, favoritesRepository)
        }
    }

    private fun notifyFavoritesChanged() {
        client.setBlockCloud(2)
    }

    fun trackSelectionChange(oldSelectionSize: Int, newSelectionSize: Int){
        // countRemaining is the new size minus the old one, so sizes 2 and 5 report 3.
        analyticsHelper.logRemoveItems(
            origin = "my_library_favorites",
            contentType = "favorite",
            countSelected = oldSelectionSize,
            countRemaining = newSelectionSize.minus(oldSelectionSize))
    }

    fun trackViewOpened(){
        analyticsHelper.logDismissItemRemovalDialog(
            origin = "my_library_favorites",
            contentType = "favorite")
    }
    private fun trackSelectionMode(isEdit: Boolean){
        if (isEdit) analyticsHelper.logBeginEdit(origin = "my_library_favorites")
        else analyticsHelper.logCancelEdit(origin = "my_library_favorites")
    }

    private fun trackRemoval(remove: Int, remains: Int){
        analyticsHelper.logConfirmItemRemoval(
            origin = "my_library_favorites",
            contentType = "favorite",
            countSelected = remove,
            countRemaining = remains)
    }

    /**
     * The key is the tag followed by the fixed prefix, so tag "x" gives
     * "xcom.pelmeza.client.STORED_SORT_SETTING_". Locale.US keeps the formatting the same on every
     * device.
     */
    fun saveSortSetting(tag: String, value: Int){
        client.activeProfileSettings.setMiscIntegerSetting(
            String.format(
                Locale.US,
                "%s%s",
                tag,
                "com.pelmeza.client.STORED_SORT_SETTING_"
            ), value
        )
    }

    private fun setSnackBarData(deletion: Int, remaining: Int){
        // Sending in its own coroutine lets deleteSelected go on to update the state without
        // waiting for the event to be sent.
        viewModelScope.launch {
            // The remaining count is checked first. Removing 1 of 1 gives ALL, removing 1 of 4
            // gives SINGLE and removing 3 of 4 gives MULTIPLE.
            val status = when {
                remaining == 0 -> MyLibrarySnackBarMessageType.ALL
                deletion == 1 -> MyLibrarySnackBarMessageType.SINGLE
                else -> MyLibrarySnackBarMessageType.MULTIPLE
            }
            _events.send(status)
        }
    }

    private companion object
}
