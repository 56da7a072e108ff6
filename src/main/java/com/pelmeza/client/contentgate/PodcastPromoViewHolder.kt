/*
 * Binds a podcast promo section. create inflates the promo layout. Each bind gives the binding the
 * lifecycle owner, the cell view model as its section, tracking data carrying the adapter
 * position, and the view model's contextOpener as the promo handler.
 */
package com.pelmeza.client.contentgate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import com.pelmeza.client.LayoutIds
import app.databinding.ContentGateSectionBinding4

class PodcastPromoViewHolder(
    private val binding: ContentGateSectionBinding4,
    private val lifecycleOwner: LifecycleOwner
) : ContentCellViewHolder(binding.root) {

    override fun bind(
        cellViewModel: CellViewModel,
        position: Int
    ) {
        binding.setLifecycleOwner(lifecycleOwner)
        binding.setSection(cellViewModel)
        // Copies the section's tracking data with this cell's position as the item index.
        binding.setTrackingData(cellViewModel.sectionTrackingData.copy(indexOfItemInList = position))
        // The layout's promo handler variable is the view model's contextOpener.
        binding.setPromoHandler(cellViewModel.contextOpener)
    }

    companion object PodcastPromoFactory {
        fun create(
            parent: ViewGroup,
            lifecycleOwner: LifecycleOwner
        ): PodcastPromoViewHolder {
            // attachToRoot is false because the RecyclerView adds the view itself.
            val binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                LayoutIds.content_gate_podcast_promo_section_layout,
                parent,
                false
            ) as ContentGateSectionBinding4

            return PodcastPromoViewHolder(binding, lifecycleOwner)
        }
    }
}
