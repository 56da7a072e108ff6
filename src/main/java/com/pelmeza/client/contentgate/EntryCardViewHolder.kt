/*
 * View holder that binds one entry card cell through data binding. It gives the layout the cell's
 * view model and the section tracking data stamped with the adapter position.
 */
package com.pelmeza.client.contentgate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import com.pelmeza.client.LayoutIds
import app.databinding.ContentGateBinding2

class EntryCardViewHolder(
    private val binding: ContentGateBinding2,
    private val lifecycleOwner: LifecycleOwner
) : ContentCellViewHolder(binding.root) {

    override fun bind(
        cellViewModel: CellViewModel,
        position: Int
    ) {
        binding.setContentGateModel(cellViewModel)
        val entry = cellViewModel.sectionTrackingData
        // copy leaves the shared sectionTrackingData untouched while giving this card its own list
        // index; for example, the card at position 3 gets indexOfItemInList 3.
        val editedTrackingData =
            entry.copy(indexOfItemInList = position)
        binding.setTrackingData(editedTrackingData)
        // The lifecycle owner lets LiveData expressions in the layout observe and update while
        // that owner is active.
        binding.setLifecycleOwner(lifecycleOwner)
    }

    companion object {

        fun create(parent: ViewGroup, lifecycleOwner: LifecycleOwner): EntryCardViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            // attachToRoot is false because the RecyclerView adds the item view itself.
            val binding =
                DataBindingUtil.inflate<ContentGateBinding2>(
                    layoutInflater,
                    LayoutIds.content_gate_entry_card_item_layout,
                    parent,
                    false
                )
            return EntryCardViewHolder(binding, lifecycleOwner)
        }
    }
}
