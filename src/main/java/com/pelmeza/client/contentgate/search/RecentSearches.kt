/*
 * Keeps the active profile's recent searches, each a text query or a publication and at most seven
 * of them, and exposes them as live lists of search suggestions. Adding or removing a record edits
 * the profile settings' list in place, newest first, and then saves the settings. Whenever the
 * client's settings live data emits, one mediator maps the stored records to suggestions. A second
 * mediator filters that output down to text-only entries. Search boxes choose between the two
 * streams by their style.
 */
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

object RecentSearches {

    /**
     * Suggestions for every stored record, or null when the settings or their list are null.
     */
    private val recentsLiveData: LiveData<List<SearchSuggestion>?>

    /**
     * Derived from recentsLiveData and keeps only suggestions without a publication.
     */
    private val textOnlyLiveData: LiveData<List<SearchSuggestion>?>

    init {
        val mediatorLiveData = MediatorLiveData<List<SearchSuggestion>?>()
        // Each settings emission rebuilds the whole list; the cast assumes settingsData carries
        // ProfileSettings or null.
        mediatorLiveData.addSource(PelmezaClient.getInstance().settingsData) {
            publishRecents(mediatorLiveData, it as ProfileSettings?)
        }
        this.recentsLiveData = mediatorLiveData

        val textOnlyMediatorLiveData = MediatorLiveData<List<SearchSuggestion>?>()
        // This source must be added after recentsLiveData is assigned, so the filtered list is
        // recomputed whenever the full list changes.
        textOnlyMediatorLiveData.addSource(recentsLiveData) { recents ->
            publishTextOnly(textOnlyMediatorLiveData, recents)
        }
        this.textOnlyLiveData = textOnlyMediatorLiveData
    }

    /**
     * Clicking a recent suggestion deletes it, and the removal is tracked before the list changes.
     */
    internal val suggestionListener = object : SearchSuggestionAdapter.SearchCallbacks {
        override fun onSuggestionClick(
            searchSuggestion: SearchSuggestion,
            trackingData: TrackingData,
        ) {
            Track.trackRemoveRecentSearch(trackingData)

            // Removal only succeeds if the rebuilt record equals the stored one under
            // RecentSearchRecord's equality, since only text, publication id and title are carried
            // over.
            removeRecent(searchSuggestion.toRecord())
        }
    }

    private fun SearchSuggestion.toRecord(): RecentSearchRecord = RecentSearchRecord(
        this.search_suggestion,
        this.publication?.let { pub ->
            RecentPublication(pub.id, pub.title)
        },
    )

    /**
     * Records keep only a publication's id and title, so the other two Publication fields come
     * back as null.
     */
    private fun RecentSearchRecord.toSuggestion(): SearchSuggestion = SearchSuggestion(
        this.publication?.let { pub ->
            Publication(pub.id, pub.title, null, null)
        },
        this.text,
    )

    fun addTextRecent(textQuery: String) = addRecent(
        RecentSearchRecord(
            text = textQuery,
            publication = null,
        ),
    )

    fun addPublicationRecent(publication: Publication) = addRecent(
        RecentSearchRecord(
            text = null,
            publication = RecentPublication(
                id = publication.id,
                title = publication.title,
            ),
        ),
    )

    /**
     * An existing equal record is moved rather than duplicated. For example, with seven entries
     * and a new record, the record becomes index 0 and the oldest entry is dropped; re-adding an
     * existing entry moves it to the front and keeps the size at seven.
     */
    private fun addRecent(record: RecentSearchRecord) {
        val recents = recentSearches()

        // remove recent if already exists (so it won't be duplicated)
        recents.remove(record)
        // and place the new value to the front of the list
        recents.add(0, record)

        if (recents.size > 7) {
            recents.subList(7, recents.size).clear()
        }
        PelmezaClient.getInstance().saveProfileSettings()
    }

    // Returns the active profile's recent searches, creating the list if it is missing
    private fun recentSearches(): MutableList<RecentSearchRecord> {
        val profileSettings = PelmezaClient.getInstance().activeProfileSettings
        // Writing the list back means later calls edit the same list object that gets saved.
        val recents = profileSettings.mRecentSearches ?: ArrayList()
        profileSettings.mRecentSearches = recents
        return recents
    }

    fun removeRecent(recentSearchRecord: RecentSearchRecord) {
        recentSearches().remove(recentSearchRecord)
        PelmezaClient.getInstance().saveProfileSettings()
    }

    /**
     * Comparing with true means a null style check falls through to the full list, including
     * publications.
     */
    fun suggestionsFor(searchBox: SearchBox) = when {
        matchesSearchBoxStyle(searchBox, "exclude-recent-publications") == true -> textOnlyLiveData
        else -> recentsLiveData
    }

    private fun publishRecents(
        mediatorLiveData: MediatorLiveData<List<SearchSuggestion>?>,
        profileSettings: ProfileSettings?,
    ) {
        mediatorLiveData.value = profileSettings?.mRecentSearches?.map { recentRecord ->
            recentRecord.toSuggestion()
        }
    }

    private fun publishTextOnly(
        mediatorLiveData: MediatorLiveData<List<SearchSuggestion>?>,
        searchSuggestions: List<SearchSuggestion>?,
    ) {
        // Null input stays null rather than becoming an empty list.
        mediatorLiveData.value = searchSuggestions?.filter { it.publication == null }
    }
}
