/*
 * Holds one search suggestion row and fills in its data binding. Variables that stay the same for
 * every row are set once, when the holder is created. Variables that vary per item are set in bind
 * each time the adapter reuses the holder for another position.
 */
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
        suggestionClickListener: SearchSuggestionAdapter.SearchCallbacks?
) : RecyclerView.ViewHolder(binding.root) {
    init {
        binding.setSearchConfig(contextOpener)
        // With a lifecycle owner set, LiveData used in the layout expressions updates the row
        // while the owner is active.
        binding.lifecycleOwner = lifecycleOwner
        binding.setSearchBox(searchBox)
        binding.setSearchCallbacks(suggestionClickListener)
    }

    fun bind(searchSuggestion: SearchSuggestion,
             suggestions: List<String>?,
             trackingData: TrackingData) {
        // These per-item values replace those from the previous position whenever the holder is
        // recycled.
        binding.setSearchSuggestion(searchSuggestion)
        binding.setSuggestions(suggestions)
        binding.setTrackingData(trackingData)
    }
}
