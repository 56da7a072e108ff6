/*
 * Binds a category section header. create inflates the header layout, and each bind hands the cell
 * view model to the binding as its section. It also sets the lifecycle owner, so LiveData used in
 * the layout's expressions updates while that owner is active.
 */
package com.pelmeza.client.contentgate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import com.pelmeza.client.LayoutIds
import app.databinding.ContentGateHeaderBinding

class CategoryHeaderViewHolder(
    private val binding: ContentGateHeaderBinding,
    private val lifecycleOwner: LifecycleOwner
) : ContentCellViewHolder(binding.root) {

    override fun bind(
        cellViewModel: CellViewModel,
        position: Int
    ) {
        // The whole cell view model is passed as the section, so the layout reads the values it
        // needs from it.
        binding.setSection(cellViewModel)
        binding.lifecycleOwner = lifecycleOwner
    }

    companion object CategoryHeaderFactory {
        fun create(
            parent: ViewGroup,
            lifecycleOwner: LifecycleOwner
        ): CategoryHeaderViewHolder {
            // attachToRoot is false because the RecyclerView adds the view itself.
            val binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                LayoutIds.content_gate_category_header_section_layout,
                parent,
                false
            ) as ContentGateHeaderBinding

            return CategoryHeaderViewHolder(binding, lifecycleOwner)
        }
    }
}
