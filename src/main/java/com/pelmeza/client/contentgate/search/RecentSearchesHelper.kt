package com.pelmeza.client.contentgate.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.Track
import com.pelmeza.client.TrackingData
import com.pelmeza.client.contentgate.matchesSearchBoxStyle
import com.pelmeza.client.contentgate.protocol.Publication
import com.pelmeza.client.contentgate.protocol.SearchBox
import com.pelmeza.client.contentgate.protocol.SearchSuggestion
import com.pelmeza.client.data.ProfileSettings
import com.pelmeza.client.data.RecentPublication
import com.pelmeza.client.data.RecentSearchRecord

/**
 * Helper object responsible for managing and providing recent search suggestions.
 */
object RecentSearchesHelper {

    /**
     * Upper bound on stored entries; older entries past this count are dropped on each add.
     */
    private const val MAX_RECENT_SEARCHES_COUNT = 7

    /**
     * The main LiveData that emits the list of recent search suggestions.
     * It uses a mediator to transform the stored RecentSearchRecord objects into
     * SearchSuggestion objects as soon as the profile data becomes available.
     */
    private val recentSearches: LiveData<List<SearchSuggestion>> = MediatorLiveData<List<SearchSuggestion>>().apply {
        // When the settings are null, the list published is null rather than empty.
        addSource(PelmezaClient.getInstance().settingsData as LiveData<ProfileSettings?>) { profileSettings ->
            val list = // The new list to be published
            profileSettings?.mRecentSearches?.map { it.toSearchSuggestion() }
            value = list // Publish the new list to the observer
        }
    }

    /**
     * The LiveData that emits the list of recent search suggestions but without any
     * results that are of the publication kind.
     */
    private val recentSearchesWithoutPublications: LiveData<List<SearchSuggestion>> = MediatorLiveData<List<SearchSuggestion>>().apply {
        // A null source list passes through as null.
        addSource(recentSearches) { recentSuggestions ->
            // Transform the emitted list by filtering it and setting the result as the output.
            value = recentSuggestions?.filter { it.publication == null }
        }
    }

    private val itemRemover: SearchSuggestionAdapter.SearchCallbacks = SearchSuggestionAdapter.SearchCallbacks { searchSuggestion: SearchSuggestion, trackingData: TrackingData ->
        Track.trackRemoveRecentSearch(trackingData)
        // The record is rebuilt from the suggestion, so removal only matches a stored entry that
        // equals this rebuilt record.
        removeRecentSearch(searchSuggestion.toRecentSearchRecord())
    }

    // --- Extension Functions for Type Conversion ---

    private fun SearchSuggestion.toRecentSearchRecord() =
        RecentSearchRecord(
            text = search_suggestion,
            publication = publication?.let { RecentPublication(it.id, it.title) }
        )

    /**
     * Only id and title survive the round trip; the other two publication fields are always null
     * here.
     */
    private fun RecentSearchRecord.toSearchSuggestion() =
        SearchSuggestion(
            publication = publication?.let { Publication(it.id, it.title, null, null) },
            search_suggestion = text
        )

    // --- Internal Helper Methods ---

    /**
     * Adds a new search record to the beginning of the list and saves it to the user's
     * profile. It removes any existing identical entry to prevent duplicates.
     */
    private fun addRecentSearch(recentSearch: RecentSearchRecord) {
        // This list belongs to the active profile, so the edits below change the stored settings
        // directly and saving persists them.
        val searches = getRecentSearches()
        // Remove any existing identical entry to move it to the top.
        searches.remove(recentSearch)
        // Add the new search to the top of the list.
        searches.add(0, recentSearch)
        // Trim the list if it exceeds the maximum allowed size.
        if (searches.size > MAX_RECENT_SEARCHES_COUNT) {
            // Trims in place so the profile's own list shrinks: with 8 entries after the insert,
            // index 7 is dropped and 7 remain.
            searches.subList(MAX_RECENT_SEARCHES_COUNT, searches.size).clear()
        }
        // Persist the updated list to the user's profile.
        PelmezaClient.getInstance().saveProfileSettings()
    }

    /**
     * Retrieves the current list of recent searches from the user's profile.
     */
    private fun getRecentSearches(): MutableList<RecentSearchRecord> {
        val userProfile = PelmezaClient.getInstance().getActiveProfileSettings()
        // An absent list is replaced by a new empty one stored on the profile, so later edits to
        // it are kept and saved.
        return userProfile.mRecentSearches ?: mutableListOf<RecentSearchRecord>().also {
            userProfile.mRecentSearches = it
        }
    }

    // --- Public API Methods ---

    /** Adds a publication to the recent searches list. */
    fun addRecentPublication(publication: Publication) =
        addRecentSearch(
            RecentSearchRecord(
                text = null,
                publication = RecentPublication(publication.id, publication.title)
            )
        )

    /** Adds a text query to the recent searches list. */
    fun addRecentQuery(textQuery: String) =
        addRecentSearch(
            RecentSearchRecord(
                text = textQuery,
                publication = null
            )
        )

    /**
     * The same callback instance is returned on every call.
     */
    internal fun getItemRemover() = itemRemover

    /**
     * Returns the appropriate LiveData for recent suggestions based on the provided SearchBox.
     *
     * This function checks if the SearchBox has the "exclude-recent-publications" flag set to true.
     * - If so, it returns a LiveData of suggestions that does NOT contain publications.
     * - Otherwise, it returns a LiveData of ALL recent suggestions.
     *
     * @param searchBox The search box configuration.
     * @return The appropriate LiveData containing the filtered or unfiltered list of recent search suggestions.
     */
    fun getSuggestionsFor(searchBox: SearchBox): LiveData<List<SearchSuggestion>> =
        if (matchesSearchBoxStyle(searchBox, "exclude-recent-publications") == true) {
            // If the exclude flag is set, return the source that filters out publications.
            recentSearchesWithoutPublications
        } else {
            // Otherwise, return the original LiveData with all recent searches.
            recentSearches
        }

    /**
     * Removes a specific search record from the list and updates the user's profile.
     */
    fun removeRecentSearch(recentSearchRecord: RecentSearchRecord) {
        getRecentSearches().remove(recentSearchRecord)
        // The settings are saved even when nothing matched and nothing was removed.
        PelmezaClient.getInstance().saveProfileSettings()
    }
}
