/*
 * Fallback cell holder: create inflates the unknown-item layout, and bind leaves it untouched, so
 * an unrecognised cell takes a slot but shows no data.
 */
package com.pelmeza.client.contentgate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.pelmeza.client.LayoutIds
import app.databinding.ViewBaseBinding

class UnknownItemViewHolder(binding: ViewBaseBinding) : ContentCellViewHolder(binding.root) {
    /**
     * Nothing is bound; the cell view model and position are ignored.
     */
    override fun bind(cellViewModel: CellViewModel, position: Int) {
    }

    companion object {
        fun create(parent: ViewGroup): UnknownItemViewHolder {
            val binding = DataBindingUtil.inflate<ViewBaseBinding>(
                LayoutInflater.from(parent.context),
                LayoutIds.content_gate_unknown_item_layout,
                parent,
                false
            )
            return UnknownItemViewHolder(binding)
        }
    }
}
