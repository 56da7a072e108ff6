/*
 * Loads, sorts and exposes the profile's hidden issues as a MyLibraryState flow, plus a visibility
 * flag for age-restricted profiles. fetchHiddenIssues reads through the repository, sorts with
 * sortIssues using the sort from the last success state, and publishes a success, empty or error
 * state. changeSort re-sorts an existing success state in place. The remaining methods read and
 * write profile integer settings through the client.
 */
package com.pelmeza.client.mylibrary.tabs.hiddenissues

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import helpers.LoggerDelegate
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.data.Issue
import com.pelmeza.client.mylibrary.MyLibraryRepository
import com.pelmeza.client.mylibrary.MyLibrarySortType
import com.pelmeza.client.mylibrary.MyLibraryState
import com.pelmeza.di.repositories.blacklist.BlacklistRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import java.util.Locale

class HiddenIssuesViewModel(
    private val repository: MyLibraryRepository,
    private val client: PelmezaClient,
    private val blacklistRepository: BlacklistRepository,
) : ViewModel() {

    val sortTypes = listOf(
        MyLibrarySortType.ISSUE_LATEST,
        MyLibrarySortType.ISSUE_TITLE,
        MyLibrarySortType.ISSUE_TITLE_DESC,
        MyLibrarySortType.ISSUE_RECENTLY_READ,
    )

    private val log by LoggerDelegate(null)

    private val uiState = MutableStateFlow<MyLibraryState>(MyLibraryState.LoadingState)
    val uiStateFlow = uiState.asStateFlow()

    /**
     * The flag starts false for age-restricted profiles, and setVisible can reveal them, which
     * lets fetchHiddenIssues proceed.
     */
    private val visibleState = MutableStateFlow(!isAgeRestricted())
    val visibleStateFlow = visibleState.asStateFlow()

    fun setVisible(visible: Boolean) {
        visibleState.value = visible
    }

    fun isAgeRestricted(): Boolean {
        return client.isAgeRestrictedProfile
    }

    fun fetchHiddenIssues() {
        // An age-restricted profile that has not been revealed gets AgeRestrictedState and no
        // repository call.
        if (isAgeRestricted() && !visibleState.value) {
            uiState.value = MyLibraryState.AgeRestrictedState
            return
        }

        // The state and sort are read when the call is made, not when the result arrives. With no
        // prior success state, the sort is ISSUE_LATEST.
        val prevState = uiState.value
        val sortType = (prevState as? MyLibraryState.SuccessState)?.sortType ?: sortTypes.first()

        viewModelScope.launch {
            val result = repository.getHiddenIssues(
                limit = sortType.sortFactoryType,
                blacklistRepository = blacklistRepository,
            )
            result.onSuccess { items ->
                val sortedItems = sortIssues(items, sortType)
                // An empty result always becomes EmptyState. Otherwise an existing success state
                // is copied, so its other fields carry over.
                if (sortedItems.isEmpty()) {
                    uiState.value = MyLibraryState.EmptyState
                } else if (prevState !is MyLibraryState.SuccessState) {
                    uiState.value = MyLibraryState.SuccessState(sortedItems, sortType)
                } else {
                    uiState.value = prevState.copy(items = sortedItems, sortType = sortType)
                }
            }
            // A failure is logged and replaces the state, so any previous list disappears.
            result.onFailure { e ->
                log.error("Error Fetching Hidden issues: ${e.message}")
                uiState.value = MyLibraryState.ErrorState("Error Fetching Hidden issues: ${e.message}")
            }
        }
    }

    private fun sortIssues(
        items: List<Issue>,
        sortType: MyLibrarySortType,
    ): List<Issue> {
        val sortComparators = mapOf(
            MyLibrarySortType.ISSUE_LATEST to compareByDescending<Issue> { it.dateTime },
            MyLibrarySortType.ISSUE_TITLE to compareBy<Issue> { it.mTitle },
            MyLibrarySortType.ISSUE_TITLE_DESC to compareByDescending<Issue> { it.mTitle },
            MyLibrarySortType.ISSUE_RECENTLY_READ to compareByDescending<Issue> { it.lastReadTimestamp },
        )

        // Sort types missing from the map fall back to newest first. sortedWith is stable, so
        // items with equal keys keep the repository's order; for example, titles B then A under
        // ISSUE_TITLE come out as A then B.
        return items.sortedWith(sortComparators[sortType] ?: sortComparators[MyLibrarySortType.ISSUE_LATEST]!!)
    }

    fun changeSort(sort: MyLibrarySortType) {
        // Only a success state is re-sorted. A sort chosen while the state is loading, empty or
        // failed is ignored.
        when (val prevState = uiState.value) {
            is MyLibraryState.SuccessState -> {
                val items = sortIssues(prevState.items.filterIsInstance<Issue>(), sort)
                uiState.value = prevState.copy(items = items, sortType = sort)
            }
            else -> {}
        }
    }

    fun getIntSetting(setting: String): Int {
        return client.activeProfileSettings.getMiscIntegerSetting(setting)
    }

    fun hasProfileSetting(setting: String): Boolean {
        return client.activeProfileSettings.hasSetting(setting)
    }

    /**
     * The key is the tag followed by the fixed setting text.
     */
    fun storeSortSetting(tag: String, value: Int) {
        client.activeProfileSettings.setMiscIntegerSetting(
            java.lang.String.format(
                Locale.US,
                "%s%s",
                tag,
                "com.pelmeza.client.STORED_SORT_SETTING_",
            ),
            value,
        )
    }
}
