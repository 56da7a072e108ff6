/*
 * Binds one publication cell. create inflates the publication item layout, the constructor fixes
 * its layout metrics once from the cell size, and bind pushes each cell's view model, item state
 * and tracking data into the binding.
 */
package com.pelmeza.client.contentgate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import app.databinding.IssueItemBinding
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.contentgate.CellAdapter.CellSize
import com.pelmeza.client.viewmodel.ItemDecorationState

class PublicationCellViewHolder(
    private val binding: IssueItemBinding,
    private val lifecycleOwner: LifecycleOwner,
    cellSize: CellSize
) : ContentCellViewHolder(binding.root) {
    companion object {
        fun create(parent: ViewGroup, lifecycleOwner: LifecycleOwner, cellSize: CellSize): PublicationCellViewHolder {
            val binding = DataBindingUtil.inflate<IssueItemBinding>(LayoutInflater.from(parent.context), LayoutIds.content_gate_publication_item_layout, parent, false)
            return PublicationCellViewHolder(binding, lifecycleOwner, cellSize)
        }
    }

    init {
        // The cell height is passed as ColumnCellMetrics' container width, so the item width
        // equals cellSize.height.
        binding.setLayoutMetrics(ColumnCellMetrics(binding.getRoot().resources, cellSize.height.toDouble()))
    }

    override fun bind(cellViewModel: CellViewModel, position: Int) {
        binding.setContentGate(cellViewModel)
        binding.setIssueViewModel(cellViewModel.itemViewModelLazy.value as ItemDecorationState?)
        // The adapter position is recorded on a copy, so the section's shared tracking data stays
        // unchanged.
        binding.setTracking(cellViewModel.sectionTrackingData.copy(indexOfItemInList = position))
        binding.lifecycleOwner = lifecycleOwner
    }
}
