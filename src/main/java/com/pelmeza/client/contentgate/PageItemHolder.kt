package com.pelmeza.client.contentgate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.utils.HighlightFormatter
import app.databinding.IssueItemBinding3
import app.resources.AttrResources
import formatting.DateFormatter
import text.HtmlParser

class PageItemHolder(private val binding: IssueItemBinding3, cellSize: CellAdapter.CellSize) :
    ContentCellViewHolder(binding.root) {

    init {
        binding.progress = GridCellLayoutMetrics(
            binding.root.resources,
            cellSize.height
        )
    }

    override fun bind(viewModel: CellViewModel, position: Int) {
        binding.viewModel = viewModel
        binding.trackingData = viewModel.sectionTrackingData.copy(indexOfItemInList = position)
        binding.titleView.text =
            viewModel.item?.page?.highlight?.run {
            HtmlParser.fromHtml(
                HighlightFormatter.format(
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
        with(binding.pagePublishDate) {
            visibility = if (publishDate == null) View.GONE else View.VISIBLE
        }
        binding.pagePublishDate.text =
            DateFormatter.formatDate(
                pageModel?.content?.publish_date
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
            ) as IssueItemBinding3
            return PageItemHolder(binding, cellSize)
        }
    }
}
