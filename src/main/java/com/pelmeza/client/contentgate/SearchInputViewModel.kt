/*
 * Holds the searchbox text and fetches search suggestions for it as the user types. The text lives
 * in saved state, and both text changes and language filter changes call evaluateSuggestions. That
 * method starts at most one fetch loop at a time, and the loop keeps requesting until the text and
 * the language-filtered URL match the last request. All coroutines run on the main thread in one
 * scope. The scope reports exceptions and clears the loading flag.
 */
package com.pelmeza.client.contentgate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.pelmeza.client.TrackingData
import com.pelmeza.client.contentgate.protocol.SearchBox
import com.pelmeza.client.contentgate.protocol.SearchSuggestion
import com.pelmeza.client.contentgate.search.SearchLanguageFilter
import com.pelmeza.client.utils.ErrorReporter
import com.pelmeza.client.utils.MonitoringException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Keeps the state and search suggestions of the searchbox, and acts as the searchbox view model more generally.
 */
class SearchInputViewModel(
        val searchBox: SearchBox,
        state: SavedStateHandle
) : ViewModel() {
    /**
     * Main dispatcher lets coroutines set LiveData values directly, and SupervisorJob keeps one
     * failed fetch from cancelling the other coroutines. Exceptions are reported and loading is
     * reset so the spinner stops; other throwables are rethrown.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob() + CoroutineExceptionHandler({ _, exception ->
        when (exception) {
            is Exception -> {
                MonitoringException(exception).report()
                loading.value = false
            }
            else -> throw(exception)
        }
    }))

    /**
     * Backed by SavedStateHandle, so the text is restored under this key, and searchBox.prefill
     * applies only when nothing is saved.
     */
    val queryText: MutableLiveData<String?> = state.getLiveData("search_box_text", searchBox.prefill)

    val shouldShowSuggestions = MediatorLiveData<Boolean>().apply {
        addSource(queryText) {
            // Each change starts its own coroutine, and none is cancelled, so each captured value
            // is applied about 50 ms after it was typed.
            scope.launch {
                // Short delay before updating whether suggestions are shown.
                delay(50L)
                value = ! it.isNullOrBlank()
            }
        }
    }

    val loading = MutableLiveData<Boolean>()
    val suggestions: LiveData<List<SearchSuggestion>>
    /**
     * These two fields record the last request, and the loop stops once both equal the current
     * text and URL.
     */
    private var lastSearchedText : String? = null
    private var lastSearchedSuggestUrl : String? = null

    /**
     * The single running fetch loop, and a new one starts only when this is null or finished.
     */
    private var job: Job? = null

    init {
        val suggestionsLocal = MediatorLiveData<List<SearchSuggestion>>()
        suggestionsLocal.apply {
            addSource(queryText) { evaluateSuggestions(this) }
            addSource(SearchLanguageFilter.languageFilters) { evaluateSuggestions(this) }
        }
        suggestions = suggestionsLocal
    }

    private fun evaluateSuggestions(suggestionsLocal: MediatorLiveData<List<SearchSuggestion>>) {
        val textValue = queryText.value
        if (textValue.isNullOrBlank()) {
            suggestionsLocal.value = listOf()
            // Cleared so that typing the same text again after blanking the box fetches once more.
            lastSearchedText = null
        } else if (job == null || job?.isActive == false){
            // Without a suggest URL, nothing is fetched and the current list stays.
            if (!searchBox.suggest_url.isNullOrEmpty()) {
                loading.value = true
                job = scope.launch {
                    ErrorReporter.assertMainThread()
                    while (true) {
                        val textValue = queryText.value
                        // Rebuilt on each pass, so a language filter change triggers a new fetch
                        // even for unchanged text.
                        val valueSuggestUrl = SearchLanguageFilter.appendLanguagesToUrl(searchBox.suggest_url!!)
                        if (textValue.isNullOrBlank() || (lastSearchedText == textValue && lastSearchedSuggestUrl == valueSuggestUrl)) {
                            loading.value = false
                            break
                        } else {
                            lastSearchedSuggestUrl = valueSuggestUrl
                            val result = ContentGateBackendApi.getSuggestions(valueSuggestUrl, textValue)
                            val textValueWhenCompleted = queryText.value
                            // If the box was cleared during the request, the result is dropped,
                            // and the next pass sees blank text and ends the loop.
                            if (!textValueWhenCompleted.isNullOrBlank()) {
                                suggestionsLocal.value = result
                                lastSearchedText = textValue
                            }
                            delay(500)
                        }
                    }
                }
            }
        }
    }

    fun submitSearch(contextOpener: ContextOpener, trackingData: TrackingData) {
        // Null text opens nothing, while blank text is still passed on.
        queryText.value?. let { contextOpener.openSearchQuery(searchBox, it, trackingData) }
    }
}
