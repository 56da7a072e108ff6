package com.pelmeza.client.contentgate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import com.pelmeza.client.LayoutIds
import databinding.ContentGateSectionBinding

class PodcastPromoViewHolder(
    private val binding: ContentGateSectionBinding,
    private val lifecycleOwner: LifecycleOwner
) : ContentCellViewHolder(binding.root) {

    override fun bind(
        cellViewModel: CellViewModel,
        position: Int
    ) {
        binding.lifecycleOwner = lifecycleOwner
        binding.section = cellViewModel
        binding.trackingData = cellViewModel.sectionTrackingData.copy(indexOfItemInList = position)
        binding.promoHandler = cellViewModel.contextOpener
    }

    companion object PodcastPromoFactory {
        fun create(
            parent: ViewGroup,
            lifecycleOwner: LifecycleOwner
        ): PodcastPromoViewHolder {
            val binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                LayoutIds.content_gate_podcast_promo_section_layout,
                parent,
                false
            ) as ContentGateSectionBinding

            return PodcastPromoViewHolder(binding, lifecycleOwner)
        }
    }
}
