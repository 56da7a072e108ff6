/*
 * Binds a content cell to an inflated generic card layout through data binding. The Factory
 * inflates the layout without attaching it to the parent, and bind pushes the cell, its tracking
 * data and the lifecycle owner into the binding.
 */
package com.pelmeza.client.contentgate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import com.pelmeza.client.LayoutIds
import app.databinding.GenericCardBinding

class CardViewHolder(
  private val binding: GenericCardBinding,
  private val lifecycleOwner: LifecycleOwner,
) : ContentCellViewHolder(binding.root) {
  override fun bind(
    cellViewModel: CellViewModel,
    position: Int,
  ) {
    binding.setCard(cellViewModel)
    // Stamps the adapter position onto a copy of the section tracking data, which leaves the
    // cell's own value unchanged.
    binding.setTrackingData(cellViewModel.sectionTrackingData.copy(indexOfItemInList = position))
    binding.lifecycleOwner = lifecycleOwner
  }

  companion object Factory {
    fun create(
      parent: ViewGroup,
      lifecycleOwner: LifecycleOwner,
    ) = CardViewHolder(
      DataBindingUtil.inflate(
        LayoutInflater.from(parent.context),
        LayoutIds.content_gate_generic_card_item_layout,
        parent,
        false
      ),
      lifecycleOwner
    )
  }
}
