/*
 * Displays search suggestions in a RecyclerView, using one data-bound row per suggestion. The
 * adapter watches the blacklist repository for the lifetime of lifecycleOwner and keeps its latest
 * list. Each bind passes that list and a per-position copy of the tracking data to the view
 * holder, together with the suggestion itself. Helpers that stay the same for every row are handed
 * to each holder once, when it is created.
 */
package com.pelmeza.client.contentgate.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.ListAdapter
import app.databinding.SearchBinding2
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.TrackingData
import com.pelmeza.client.contentgate.ContentGateNavigator
import com.pelmeza.client.contentgate.protocol.SearchBox
import com.pelmeza.client.contentgate.protocol.SearchSuggestion
import com.pelmeza.client.utils.ErrorReporter
import com.pelmeza.di.repositories.blacklist.BlacklistRepository

internal class SearchSuggestionAdapter(
        blacklistRepository: BlacklistRepository,
        private val lifecycleOwner: LifecycleOwner,
        private val contextOpener: ContentGateNavigator,
        private val trackingData: TrackingData,
        private val searchBox: SearchBox,
        private val suggestionClickListener: SearchCallbacks? = null
) : ListAdapter<SearchSuggestion, SuggestionViewHolder>(SuggestionDiffCallback()) {

    /**
     * Holds the latest blacklist list, or null before the first emission. Storing it does not
     * rebind rows, so rows that are already shown keep the previous list until they are bound
     * again.
     */
    private var suggestions: List<String>? = null

    init {
        blacklistRepository.getBlacklistLiveData().observe(lifecycleOwner, Observer(::setSuggestions))
        if (trackingData.itemKind == null)
            // A missing itemKind is only reported, and construction carries on.
            ErrorReporter.reportError(AssertionError("Missing trackingData.itemKind"))
    }

    private fun setSuggestions(suggestions: List<String>?) {
        this.suggestions = suggestions
    }

    fun bindSuggestion(holder: SuggestionViewHolder, position: Int) {
        val item = getItem(position)
        // Each row gets its own copy of trackingData with its position as the index, so position 3
        // yields indexOfItemInList = 3 while the shared instance is left unchanged.
        holder.bind(item, suggestions, trackingData.copy(indexOfItemInList = position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SuggestionViewHolder =
            DataBindingUtil.inflate<SearchBinding2>(
                    LayoutInflater.from(parent.context),
                    LayoutIds.content_gate_search_suggestion_layout,
                    parent, false).run {
                // The qualified this is needed because inside run it refers to the binding.
                SuggestionViewHolder(this, this@SearchSuggestionAdapter.lifecycleOwner, contextOpener, searchBox, suggestionClickListener)
            }

    override fun onBindViewHolder(holder: SuggestionViewHolder, position: Int) {
        bindSuggestion(holder, position)
    }

    /**
     * Invoked with the clicked suggestion and the tracking data of its row.
     */
    fun interface SearchCallbacks {
        fun onSuggestionClick(item: SearchSuggestion, trackingData: TrackingData)
    }
}
