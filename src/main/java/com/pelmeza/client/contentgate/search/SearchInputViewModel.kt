/*
 * Backs a search input whose text lives in a SavedStateHandle-backed LiveData seeded from the
 * search box prefill. Derived LiveData drive whether suggestions are shown and what they are.
 * Changes to the text or to the language filters both lead to evaluateSuggestions, which keeps at
 * most one polling coroutine running. That loop re-reads the text and the language-extended URL,
 * queries the API only when either differs from the last request, and stops once nothing has
 * changed. Submitting a search hands the current text to the navigator.
 */
package com.pelmeza.client.contentgate.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.pelmeza.client.ItemKind
import com.pelmeza.client.TrackingData
import com.pelmeza.client.contentgate.ContentGateNavigator
import com.pelmeza.client.contentgate.protocol.SearchBox
import com.pelmeza.client.contentgate.protocol.SearchSuggestion
import com.pelmeza.client.utils.ErrorReporter
import com.pelmeza.client.utils.MonitoringException
import com.pelmeza.di.api.ContentGateApi
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class SearchInputViewModel(
    private val apiCG: ContentGateApi,
    val searchBox: SearchBox,
    state: SavedStateHandle
) :
    ViewModel() {

    /**
     * SupervisorJob keeps one failed launch from cancelling the others, and the handler reports
     * the failure and clears loading.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob() + ExceptionHandler(this))
    private var suggestionJob: Job? = null
    /**
     * Together with lastSearchText, this records what the polling loop last requested, and the
     * loop stops when neither has changed.
     */
    private var lastSuggestUrl: String? = null
    private var lastSearchText: String? = null

    /**
     * The key keeps the text across state restoration, and the prefill is used only when nothing
     * was saved.
     */
    val searchBoxText: MutableLiveData<String?> = state.getLiveData(
        "search_box_text",
        searchBox.prefill
    )

    /**
     * Whether suggestions should be shown, i.e. whether the search text is not blank.
     */
    val shouldShowSuggestions: MediatorLiveData<Boolean> =
        MediatorLiveData<Boolean>().apply {
            // Each text change launches its own delayed update, and earlier launches are not
            // cancelled.
            addSource(searchBoxText) { search ->
                scope.launch {
                    // Short delay before updating the visibility
                    delay(50)
                    value = !search.isNullOrBlank()
                }
            }
        }

    val loading = MutableLiveData<Boolean>()

    /**
     * Only Exception subclasses are reported and end loading; any other Throwable, such as an
     * Error, is rethrown.
     */
    private class ExceptionHandler(private val model: SearchInputViewModel) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            if (exception is Exception) {
                MonitoringException(exception).report()
                model.loading.value = false
            } else {
                throw exception
            }
        }
    }

    // Only query if
    // A. the query has changed, or
    // B. the set of languages has changed.
    val suggestions: LiveData<List<SearchSuggestion?>?> =
        MediatorLiveData<List<SearchSuggestion?>?>().apply {
            addSource(
                searchBoxText,
                { s -> onSearchTextChanged(this, s) })
            addSource(
                SearchLanguageFilter.languageFilters,
                { set -> onSetChanged(this, set) })
        }

    private fun evaluateSuggestions(data: MutableLiveData<List<SearchSuggestion?>?>) {
        // Clearing lastSearchText means typing the same text again still queries. For example,
        // after "cat" is cleared and then retyped, null differs from "cat".
        if (searchBoxText.value.isNullOrBlank()) {
            // If the search box text is blank, immediately reset the list
            data.value = listOf()
            lastSearchText = null
            return
        }
        // Skipping is enough because the running loop re-reads the text and URL on its next pass.
        if (suggestionJob?.isActive == true) {
            // If there's already a job ongoing, don't start another one
            return
        }
        if (searchBox.suggest_url.isNullOrEmpty()) {
            return
        }
        // loading stays true until the loop reaches its stop branch or the exception handler
        // clears it.
        loading.value = true
        suggestionJob = scope.launch {
            ErrorReporter.checkpoint()
            while (true) {
                // Read the search text on each iteration instead of capturing it once
                val base = searchBoxText.value
                val url = SearchLanguageFilter.appendLanguagesToUrl(searchBox.suggest_url)
                // Example: lastSearchText is "cat" and the URL is unchanged; typing "cats" makes
                // shouldUpdate true and triggers a query. On the next pass "cats" matches, so the
                // loop stops.
                val shouldUpdate = lastSearchText != base || lastSuggestUrl != url
                if (base.isNullOrBlank() ||
                    !shouldUpdate
                ) {
                    // Stop when there is no search text or neither text nor languages have changed
                    loading.value = false
                    return@launch
                }
                // The URL is recorded before the request, but the text only after publishing, so
                // results dropped for a cleared box leave lastSearchText unchanged.
                lastSuggestUrl = url
                val records = apiCG.searchContent(url, base)
                if (!searchBoxText.value.isNullOrBlank()) {
                    // Only publish the results while the search box still has text
                    data.value = records
                    lastSearchText = base
                }
                // The 500 ms pause between passes limits requests to about two per second while
                // the text keeps changing.
                delay(500) // throttle requests
            }
        }
    }

    private fun onSearchTextChanged(data: MutableLiveData<List<SearchSuggestion?>?>, newText: String?) {
        evaluateSuggestions(data)
    }

    private fun onSetChanged(

        data: MutableLiveData<List<SearchSuggestion?>?>, languageSetHasChanged: Set<String?>?) {
        evaluateSuggestions(data)
    }

    fun openSeeAll(contextOpener: ContentGateNavigator, trackingData: TrackingData) {
        // Only the item kind is replaced, and the rest of the tracking data is kept.
        val updatedTrackingData = trackingData.copy(
            itemKind = ItemKind.SEARCH_SEE_ALL_RESULTS
        )
        openWithSearchText(contextOpener, updatedTrackingData)
    }

    fun openWithSearchText(contextOpener: ContentGateNavigator, trackingData: TrackingData) {
        val text = searchBoxText.value
        // A null text submits nothing.
        if (text != null) {
            contextOpener.submitSearch(
                searchBox, text, trackingData
            )
        }
    }


}
