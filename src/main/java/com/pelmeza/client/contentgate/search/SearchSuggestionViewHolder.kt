/*
 * Shows one search suggestion row through its data binding. The shared collaborators are set once,
 * when the holder is created. After that, bind only swaps the suggestion and its tracking data
 * each time the row is reused.
 */
package com.pelmeza.client.contentgate.search

import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView

import com.pelmeza.client.TrackingData
import com.pelmeza.client.contentgate.ContextOpener
import com.pelmeza.client.contentgate.protocol.SearchBox
import com.pelmeza.client.contentgate.protocol.SearchSuggestion

import app.databinding.SearchSuggestionBinding
import com.pelmeza.client.contentgate.SearchSuggestionAdapter

class SearchSuggestionViewHolder internal constructor(
        private val binding: SearchSuggestionBinding,
        lifecycleOwner: LifecycleOwner,
        contextOpener: ContextOpener,
        searchBox: SearchBox,
        remover: SearchSuggestionAdapter.ItemRemover?
    ) :
        RecyclerView.ViewHolder(binding.root) {

    /**
     * These collaborators are the same for every row, so they are bound once here instead of on
     * every bind. The remover may be null, and it is passed to the binding as it is.
     */
    init {
        binding.setContextOpener(contextOpener)
        binding.setLifecycleOwner(lifecycleOwner)
        binding.setSearchBox(searchBox)
        binding.setItemRemover(remover)
    }

    /**
     * This is called on each reuse of the holder. It replaces only the per-row values, so the
     * binding from init stays in place.
     */
    fun bind(
        searchSuggestion: SearchSuggestion,
        trackingData: TrackingData
    ) {
        binding.setSearchSuggestion(searchSuggestion)
        binding.setTrackingData(trackingData)
    }
}
