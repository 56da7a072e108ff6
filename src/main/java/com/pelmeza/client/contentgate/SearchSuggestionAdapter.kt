/*
 * Shows search suggestions in a RecyclerView list, and SuggestionDiffCallback decides which rows
 * changed. Holders get the shared owner, opener, search box and remover once at creation. On each
 * bind they get the item and a per-row copy of the tracking data.
 */
package com.pelmeza.client.contentgate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.ListAdapter
import com.pelmeza.client.R
import com.pelmeza.client.TrackingData
import com.pelmeza.client.contentgate.protocol.SearchBox
import com.pelmeza.client.contentgate.protocol.SearchSuggestion
import com.pelmeza.client.contentgate.search.SuggestionDiffCallback
import app.databinding.SearchSuggestionBinding
import com.pelmeza.client.utils.ErrorReporter

/**
 * itemRemover may be null, and is then handed to every holder as null.
 */
class SearchSuggestionAdapter(
        private val lifecycleOwner: LifecycleOwner,
        private val contextOpener: ContextOpener,
        private val trackingData: TrackingData,
        private val searchBox: SearchBox,
        private val itemRemover: ItemRemover? = null
) :
    ListAdapter<SearchSuggestion, SearchSuggestionViewHolder>(SuggestionDiffCallback()) {
        interface ItemRemover {
                fun onRemove(searchSuggestion: SearchSuggestion, trackingData: TrackingData)
        }

        init {
                // A missing itemKind is only reported, and the adapter is still built.
                if (trackingData.itemKind == null) {
                        ErrorReporter.reportError(AssertionError("Missing trackingData.itemKind"))
                }
        }

        override fun onBindViewHolder(holder: SearchSuggestionViewHolder, position: Int) {
                val item = getItem(position)
                holder.bind(
                        item,
                        trackingData.copy(
                                indexOfItemInList = position
                        )
                )
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchSuggestionViewHolder {
                // attachToRoot is false because RecyclerView attaches item views itself.
                val binding = DataBindingUtil.inflate<SearchSuggestionBinding>(
                        LayoutInflater.from(parent.context),
                        R.layout.content_gate_search_suggestion_layout,
                        parent,
                        false
                )

                return SearchSuggestionViewHolder(
                        binding,
                        lifecycleOwner,
                        contextOpener,
                        searchBox,
                        itemRemover
                )
        }
}
