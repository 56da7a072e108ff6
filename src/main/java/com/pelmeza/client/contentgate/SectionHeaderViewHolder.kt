/*
 * Shows a content gate section header. It colours the title for the cell theme and sets a
 * show-more flag when the section has filter controls. On each bind it also places a fresh Compose
 * filter-controls view, built from the cell view model, into the header layout. create inflates
 * the layout and wraps it in the holder.
 */
package com.pelmeza.client.contentgate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.databinding.DataBindingUtil
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.magazineFilterControl.FilterControlsView
import app.databinding.SectionHeaderBinding
import app.resources.ColorResources
import app.resources.Dimens
import app.theme.RdsTheme

class SectionHeaderViewHolder(private val binding: SectionHeaderBinding) :
    ContentCellViewHolder(binding.root) {

    private var filterControlsView: ComposeView? = null

    override fun applyTheme(theme: CellColorTheme) {


        val textColor = when (theme) {
            // DARK uses the dark ink colour, and every other theme falls back to the light one.
            CellColorTheme.DARK -> binding.root.context.resources.getColor(ColorResources.dark_base_ink_main)
            else -> binding.root.context.resources.getColor(ColorResources.light_base_ink_main)
        }

        binding.headerTitle.setTextColor(textColor)
    }

    override fun bind(cellViewModel: CellViewModel, position: Int) {
        binding.setViewModel(cellViewModel)
        binding.setShowMore(cellViewModel.section?.filter_controls.isNullOrEmpty().not())

        val headerLayout = binding.headerLayout

        // A holder can be bound again, so the previous Compose view is removed first. Without
        // this, each bind would stack another filter-controls view in the header.
        filterControlsView?.let { headerLayout.removeView(it) }
        headerLayout.addView(ComposeView(binding.root.context).apply {
            filterControlsView = this
            // The composition is disposed when the view leaves the window.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnDetachedFromWindow)
            setContent {
                RdsTheme {
                    FilterControlsView(filterControlsViewModel = cellViewModel.buildFilterControls(cellViewModel.cellFetcher))
                }
            }
        })

        val maxWidth = binding.root.context.resources.getDimensionPixelOffset(Dimens.cg_article_feed_item_max_width)
        binding.setTopPadding(maxWidth)
    }

    companion object {
        fun create(parent: ViewGroup): SectionHeaderViewHolder {
            // attachToParent is false: the parent only supplies layout params, and the holder's
            // owner attaches the root.
            val binding = DataBindingUtil.inflate<SectionHeaderBinding>(
                LayoutInflater.from(parent.context),
                LayoutIds.content_gate_section_header,
                parent,
                false
            )
            return SectionHeaderViewHolder(binding)
        }
    }
}
