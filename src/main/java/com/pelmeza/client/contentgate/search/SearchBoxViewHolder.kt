/*
 * Binds a content gate cell holding a search box whose recent-search list comes from
 * RecentSearches. The factory inflates the binding, and each bind sets the cell view model, a
 * fresh prefilled query and tracking data. It then attaches a new suggestion adapter whose clicks
 * remove the tapped recent search.
 */
package com.pelmeza.client.contentgate.search

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.pelmeza.client.ItemKind
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.contentgate.CellViewModel
import com.pelmeza.client.contentgate.ContentCellViewHolder
import com.pelmeza.di.repositories.blacklist.BlacklistRepository
import app.databinding.SearchBinding

class SearchBoxViewHolder(
    private val binding: SearchBinding,
    private val lifecycleOwner: LifecycleOwner,
    private val blacklistRepository: BlacklistRepository,
) : ContentCellViewHolder(binding.root) {

    init {
        // Stops RecyclerView from recycling this holder, so its binding stays with this one cell.
        setIsRecyclable(false)
        binding.setSearchState(RecentSearches)
        binding.input.getPelmezaDesignSystemInputEditText().apply {
            // The input can't take focus from a touch, so tapping it in this cell doesn't start
            // editing here.
            isFocusableInTouchMode = false
        }
    }

    override fun bind(
        cellViewModel: CellViewModel,
        position: Int,
    ) {
        // Precondition: the cell's section has a search box; otherwise this throws.
        val searchBox = cellViewModel.section?.search_box!!

        val cellTrackingData = cellViewModel.sectionTrackingData.copy(indexOfItemInList = position)

        binding.setViewModel(cellViewModel)
        // A new LiveData on each bind, starting from the box's prefill text, which may be null.
        binding.setQueryLiveData(MutableLiveData<String>().apply {
            this.value = searchBox.prefill
        })
        binding.setTrackingData(cellTrackingData)

        // Rows are tracked as SEARCH_RECENT, and clicks go to RecentSearches.suggestionListener,
        // which deletes the recent entry.
        binding.resultsRecyclerView.adapter = SearchSuggestionAdapter(
            blacklistRepository,
            lifecycleOwner,
            cellViewModel.contextOpener,
            cellTrackingData.copy(
                itemKind = ItemKind.SEARCH_RECENT,
            ),
            searchBox,
            RecentSearches.suggestionListener,
        )

        // The lifecycle owner is set last so that the bound live data is observed under this
        // owner.
        binding.lifecycleOwner = lifecycleOwner
    }

    companion object Factory {
        fun create(
            parent: ViewGroup,
            lifecycleOwner: LifecycleOwner,
            blacklistRepository: BlacklistRepository,
        ): SearchBoxViewHolder {
            val binding = DataBindingUtil.inflate<SearchBinding>(
                LayoutInflater.from(parent.context),
                LayoutIds.content_gate_search_box_item_layout,
                parent,
                false,
            )
            return SearchBoxViewHolder(binding, lifecycleOwner, blacklistRepository)
        }
    }
}
