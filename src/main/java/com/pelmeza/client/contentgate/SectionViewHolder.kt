/*
 * Shows one content section as a nested grid RecyclerView inside an outer list cell. create
 * inflates the layout, and the constructor sets the grid's starting column count from
 * CarouselSizeCalculator. bind builds a CellAdapter, backed by an ItemPageFetcher, only when a
 * different view model instance arrives or no adapter is set. It then narrows the column count to
 * the size of the section's first page.
 */
package com.pelmeza.client.contentgate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.ViewIds
import app.databinding.AbstractSectionItemsBinding
import kotlinx.coroutines.CompletableJob

class SectionViewHolder(
    private val binding: AbstractSectionItemsBinding,
    private val lifecycleOwner: LifecycleOwner,
    private val jobForSubTasks: CompletableJob,
    private val config: CellAdapter.CellConfig,
    private val currentActivity: AppCompatActivity
) : ContentCellViewHolder(binding.root) {

    /**
     * The !! makes construction throw if the inflated layout lacks this view.
     */
    private val recyclerView: RecyclerView =
        itemView.findViewById<RecyclerView>(ViewIds.entry_card_section_recycler_view)!!

    private val context = itemView.context

    init {
        // Uses the paging touch slop, so a drag must travel further before the nested grid starts
        // to scroll.
        recyclerView.setScrollingTouchSlop(RecyclerView.TOUCH_SLOP_PAGING)
        val screenWidth = config.screenWidthInPixels.toDouble()
        val spanCount = CarouselSizeCalculator(context, screenWidth).magazineColumnsValue
        recyclerView.layoutManager = GridLayoutManager(context, spanCount)
    }

    // Narrows the grid when the section has fewer items than columns
    private fun setSpanCount(spanCountForSection: Int?, recyclerView: RecyclerView) {
        val fullSpanCount =
            CarouselSizeCalculator(context, config.screenWidthInPixels.toDouble()).magazineColumnsValue
        val currentSpanCount = (recyclerView.layoutManager as GridLayoutManager).spanCount
        // Example: with 4 full columns, a section value of 2 gives 2, while 4, 0 or null gives 4.
        val targetSpanCount =
            if (spanCountForSection != null && spanCountForSection in 1 until fullSpanCount) spanCountForSection
            else fullSpanCount
        if (targetSpanCount != currentSpanCount) {
            (recyclerView.layoutManager as GridLayoutManager).spanCount = targetSpanCount
            // The adapter is told to redraw only when the count changes, so existing cells lay out
            // again at the new column width.
            recyclerView.adapter?.notifyDataSetChanged()
        }
    }

    override fun bind(cellViewModel: CellViewModel, position: Int) {
        val section = cellViewModel.section!!
        // The identity check means rebinding the same view model keeps the current adapter and its
        // loaded pages.
        if (binding.viewModel !== cellViewModel || recyclerView.adapter == null) {
            // The previous view model's helper is released before its binding is replaced.
            binding.viewModel?.helper?.release()
            binding.setViewModel(cellViewModel)
            val items = section.items
            // When the section has no items, the adapter becomes null, so the next bind rebuilds
            // it.
            val cellAdapter =
                items?.let {
                    val stylesAdapterData = it
                    // The copied config carries the section style to the adapter and leaves this
                    // holder's config unchanged.
                    CellAdapter(
                        viewModel = cellViewModel.contentTabViewModel,
                        cellFetcher = ItemPageFetcher(
                            cellViewModel.contentTabViewModel,
                            stylesAdapterData,
                            config.showHiddenContent,
                            cellViewModel.sectionTrackingData,
                            section.layout,
                            section.style,
                            cellViewModel.contextOpener,
                            config.pageSize
                        ),
                        lifecycleOwner = lifecycleOwner,
                        currentActivity = currentActivity,
                        jobForSubTasks = jobForSubTasks,
                        config = config.copy(
                            sectionStyle = section.style
                        )
                    )
                }

            recyclerView.adapter = cellAdapter
            // The first page's size picks the columns, and a missing page keeps the full count.
            setSpanCount(section.items?.first_page?.size, recyclerView)
        }

        // The lifecycle owner is set again on every bind, including when the adapter is reused.
        binding.setLifecycleOwner(lifecycleOwner)
    }

    companion object {

        fun create(
            parent: ViewGroup,
            lifecycleOwner: LifecycleOwner,
            jobForSubTasks: CompletableJob,
            config: CellAdapter.CellConfig,
            currentActivity: AppCompatActivity
        ): SectionViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            // attachToRoot is false because the RecyclerView attaches each holder's view itself.
            val binding =
                DataBindingUtil.inflate<AbstractSectionItemsBinding>(
                    layoutInflater,
                    LayoutIds.content_gate_entry_card_section_layout,
                    parent,
                    false
                )
            return SectionViewHolder(binding, lifecycleOwner, jobForSubTasks, config, currentActivity)
        }
    }
}
