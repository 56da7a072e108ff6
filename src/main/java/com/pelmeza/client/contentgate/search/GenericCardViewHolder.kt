/*
 * Renders one generic content card in a list: the companion create inflates the data-bound layout
 * and wraps it in this holder. bind then gives the binding the cell's view model, a copy of its
 * tracking data stamped with the list position, and the lifecycle owner, and picks the icon. The
 * type icon is shown only when the card's icon name matches one of three Icon entries; otherwise
 * it is hidden.
 */
package com.pelmeza.client.contentgate.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import app.databinding.ContentGateBinding3
import app.resources.Drawables
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.contentgate.CellViewModel
import com.pelmeza.client.contentgate.ContentCellViewHolder
import com.pelmeza.client.contentgate.protocol.Icon

internal class GenericCardViewHolder(
    private val binding: ContentGateBinding3,
    private val lifecycleOwner: LifecycleOwner
) :
    ContentCellViewHolder(
        binding.root
    ) {

    override fun bind(cellViewModel: CellViewModel, i: Int) {
        binding.setContentGate(cellViewModel)
        // The tracking data is copied with the position passed in as i, so each card reports its
        // own index while the shared section data is left unchanged.
        binding.setTrackingData(cellViewModel.sectionTrackingData.copy(indexOfItemInList = i))
        // With a lifecycle owner set, LiveData expressions in the layout observe and refresh while
        // that owner is active.
        binding.lifecycleOwner = lifecycleOwner
        bindIcon(cellViewModel)
    }

    private fun bindIcon(cellViewModel: CellViewModel) {
        val icon = cellViewModel.item?.generic_card?.icon
        // Visibility is reset first because a reused holder may still be hidden from an earlier
        // card, and a recognised icon would then stay gone.
        binding.icon.visibility = View.VISIBLE
        when (icon) {
            Icon.MAGAZINES.iconName ->
                binding.icon.setImageResource(Drawables.ic_content_type_magazine)
            Icon.NEWSPAPERS.iconName ->
                binding.icon.setImageResource(Drawables.ic_content_type_newspaper)
            Icon.ARTICLES.iconName ->
                binding.icon.setImageResource(Drawables.ic_article_view_light)
            else ->
                binding.icon.visibility = View.GONE
        }
    }

    companion object {
        fun create(
            parent: ViewGroup,
            lifecycleOwner: LifecycleOwner
        ): GenericCardViewHolder {
            // attachToRoot is false, so the parent only supplies layout params and attaching the
            // view is left to the list.
            return GenericCardViewHolder(
                DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    LayoutIds.content_gate_generic_content_type_item_layout,
                    parent,
                    false
                ),
                lifecycleOwner
            )
        }
    }
}
