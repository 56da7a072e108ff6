/*
 * Shows an informational section in the content gate. The create factory inflates the layout with
 * its parent but does not attach it. Init sets the width options once per holder, and bind then
 * passes in the section's view model and lifecycle owner for each item.
 */
package com.pelmeza.client.contentgate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.PelmezaClient
import app.databinding.SectionInfoBinding
import app.resources.Dimens

/**
 * An informative/meta part of the content gate.
 */
class SectionInfoViewHolder(
    private val binding: SectionInfoBinding,
    private val lifecycleOwner: LifecycleOwner
) : ContentCellViewHolder(binding.root) {
    override fun bind(cellViewModel: CellViewModel, position: Int) {
        binding.setCellViewModel(cellViewModel)
        binding.setLifecycleOwner(lifecycleOwner)
    }

    companion object {
        fun create(parent:ViewGroup, lifecycleOwner: LifecycleOwner): SectionInfoViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = DataBindingUtil.inflate<SectionInfoBinding>(
                layoutInflater,
                LayoutIds.content_gate_information_section,
                parent, false
            )

            return SectionInfoViewHolder(binding, lifecycleOwner)
        }
    }

    /**
     * Runs once at construction. On non-tablets fillWidth is true. The width is always the maximum
     * feed item width, converted to whole pixels.
     */
    init {
        val resources = binding.root.context.resources


        binding.setFillWidth(!PelmezaClient.isTablet(resources))
        binding.setWidth(resources.getDimensionPixelOffset(Dimens.cg_article_feed_item_max_width))
    }
}
