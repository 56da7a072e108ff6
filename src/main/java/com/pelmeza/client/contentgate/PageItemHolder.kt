/*
 * Binds a single page item in the content gate. Layout metrics are fixed once per holder from the
 * cell height. Each bind sets the view model and tracking data with the item's position, renders
 * the page's highlight as styled HTML, and shows the publish date only when the page has one.
 */
package com.pelmeza.client.contentgate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.utils.HighlightUtils
import app.databinding.PageIssueItemBaseBinding
import app.resources.AttrResources
import com.pelmeza.client.utils.DateFormatter
import androidx.core.text.HtmlCompat

class PageItemHolder(private val binding: PageIssueItemBaseBinding, cellSize: CellAdapter.CellSize) :
    ContentCellViewHolder(binding.root) {

    init {
        // Built once at construction, so a holder that is reused keeps the cell height it was
        // created with.
        binding.setLayoutMetrics(GridCellLayoutMetrics(
            binding.root.resources,
            cellSize.height.toDouble()
        ))
    }

    override fun bind(viewModel: CellViewModel, position: Int) {
        binding.setViewModel(viewModel)
        // The section's tracking data is copied so each cell reports its own position without
        // changing the shared value.
        binding.setTrackingData(viewModel.sectionTrackingData.copy(indexOfItemInList = position))
        binding.highlightView.text =
            viewModel.item?.page?.highlight?.run {
            // The highlighted markup is parsed with flags 0, which is the legacy HTML mode; with
            // no page or highlight, the text is empty.
            HtmlCompat.fromHtml(
                HighlightUtils.highlight(
                    binding.titleView.context,
                    this,
                    AttrResources.inkSubtle,
                    AttrResources.surfaceInverse
                ),
                0
            )
        } ?: ""

        val pageModel = viewModel.item?.page
        val publishDate = pageModel?.content?.publish_date
        with(binding.publishDateView) {
            // The date view is hidden whenever the page has no publish date.
            visibility = if (publishDate == null) View.GONE else View.VISIBLE
        }
        // Formatting runs even when the date is null; the view is already hidden in that case.
        binding.publishDateView.text =
            DateFormatter.formatDate(
                pageModel?.content?.publish_date, false
            )
    }

    companion object {
        fun create(parent: ViewGroup, cellSize: CellAdapter.CellSize): PageItemHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = DataBindingUtil.inflate<ViewDataBinding>(
                inflater,
                LayoutIds.content_gate_page_item_layout,
                parent,
                false
            ) as PageIssueItemBaseBinding
            return PageItemHolder(binding, cellSize)
        }
    }
}
