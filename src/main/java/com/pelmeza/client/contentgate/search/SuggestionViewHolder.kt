package com.pelmeza.client.contentgate.search

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.databinding.SearchBinding2
import com.pelmeza.client.TrackingData
import com.pelmeza.client.contentgate.ContentGateNavigator
import com.pelmeza.client.contentgate.protocol.SearchBox
import com.pelmeza.client.contentgate.protocol.SearchSuggestion

internal class SuggestionViewHolder(
        private val binding: SearchBinding2,
        lifecycleOwner: LifecycleOwner,
        contextOpener: ContentGateNavigator,
        searchBox: SearchBox,
        suggestionClickListener: SearchSuggestionAdapter.SuggestionClickListener?
) : RecyclerView.ViewHolder(binding.root) {
    init {
        binding.searchConfig = contextOpener
        binding.lifecycleOwner = lifecycleOwner
        binding.searchBox = searchBox
        binding.searchCallbacks = suggestionClickListener
    }

    fun bind(searchSuggestion: SearchSuggestion,
             suggestions: List<SearchSuggestion>?,
             trackingData: TrackingData) {
        binding.searchSuggestion = searchSuggestion
        binding.suggestions = suggestions
        binding.trackingData = trackingData
    }
}
