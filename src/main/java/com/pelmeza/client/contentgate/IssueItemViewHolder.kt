/*
 * Binds one issue cell in the content gate through data binding. The create factory inflates the
 * layout and builds the holder, init fixes the cell size once, and bind is then called for each
 * item the holder shows. The item's decoration state and tracking data drive what the layout
 * draws.
 */
package com.pelmeza.client.contentgate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.utils.ErrorReporter
import com.pelmeza.client.utils.MonitoringException
import com.pelmeza.client.viewmodel.ItemDecorationState
import app.databinding.ContentGateCellBinding

/**
 * Shows an issue.
 * Relatively dumb; defers to [ItemDecorationState] to show the item
 */
class IssueItemViewHolder(
    private val binding: ContentGateCellBinding,
    private val lifecycleOwner: LifecycleOwner,
    cellSize: CellAdapter.CellSize
) : ContentCellViewHolder(binding.root) {
    /**
     * The cell size is set once per holder, so every item later bound into this holder uses the
     * size given at creation.
     */
    init {
        binding.setCellItem(cellSize)
    }

    override fun bind(cellViewModel: CellViewModel, position: Int) {
        binding.setContentGateItem(cellViewModel)
        // Reads the item's lazily built view model. When it is null, the problem is reported and
        // the view model, tracking data and lifecycle owner are not set for this bind.
        val vm = cellViewModel.itemViewModelLazy.value
        if (vm == null) {
            ErrorReporter.reportError(MonitoringException("Companion is null for item ${cellViewModel.item}. Not able to create binding for IssueItemViewHolder"))
        } else {
            binding.setViewModel(vm as ItemDecorationState?)
            // The section's tracking data is copied with this cell's adapter position as the item
            // index. For example, position 3 gives indexOfItemInList = 3.
            binding.setTrackingData(cellViewModel.sectionTrackingData.copy(indexOfItemInList = position))
            // Setting the lifecycle owner lets LiveData used in the layout keep updating the views
            // while the owner is active.
            binding.lifecycleOwner = lifecycleOwner
        }
    }

    companion object {
        fun create(parent:ViewGroup, lifecycleOwner: LifecycleOwner, cellSize: CellAdapter.CellSize): IssueItemViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)

            val binding = DataBindingUtil.inflate<ContentGateCellBinding>(
                layoutInflater,
                LayoutIds.content_gate_issue_item_layout,
                parent, false
            )

            return IssueItemViewHolder(binding, lifecycleOwner, cellSize)
        }
    }
}
