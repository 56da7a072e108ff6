/*
 * Binds a content section to a list cell that shows its items in a nested grid and a header link.
 * The grid's column count is worked out once from the screen width when the holder is built. bind
 * then rebuilds the nested CellAdapter only when a different view model arrives or no adapter is
 * set yet. It also wires the adapter's loading state into the binding, into the grid's span sizes
 * and into the view model's helper, which records whether the section ended with no content.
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
import com.pelmeza.client.utils.CellLiveDataScope
import com.pelmeza.client.utils.ErrorReporter
import com.pelmeza.client.utils.setValueIfChanged
import app.databinding.SectionListBinding2
import app.resources.StringIds
import kotlinx.coroutines.CompletableJob

class CategoryShowcaseViewHolder(
    private val binding: SectionListBinding2,
    private val lifecycleOwner: LifecycleOwner,
    private val jobForSubTasks: CompletableJob,
    private val config: CellAdapter.CellConfig,
    private val currentActivity: AppCompatActivity
) : ContentCellViewHolder(binding.root) {

    private val recyclerView: RecyclerView = itemView.findViewById<RecyclerView>(ViewIds.section_recycler_view)!!
    private val context = itemView.context
    private var spanCount = 1

    init {
        recyclerView.setScrollingTouchSlop(RecyclerView.TOUCH_SLOP_PAGING)
        // The column count comes from the configured screen width, and the span lookup set in bind
        // reads it later.
        val calculator = CarouselSizeCalculator(context, config.screenWidthInPixels.toDouble())
        spanCount = calculator.carouselSpanCount
        recyclerView.layoutManager = GridLayoutManager(context, spanCount)
    }

    override fun bind(
        cellViewModel: CellViewModel,
        position: Int
    ) {
        // bind needs a section, and a null section throws here.
        val section = cellViewModel.section!!
        var link = section.link

        if (link != null) {
            // A link without a title gets the localized all-categories text, and copy leaves the
            // section's own link untouched.
            if (link.title == null) {
                link = link.copy(
                    title = binding.root.context.getString(StringIds.str_all_categories)
                )
            }
        }

        binding.setLink(link)

        val prevViewModel = binding.viewModel

        // When the same view model is bound again and an adapter already exists, only the link and
        // lifecycle owner are refreshed, so the fetcher and adapter are not rebuilt.
        if (prevViewModel !== cellViewModel || recyclerView.adapter == null) {
            // The previous view model's helper is released before the holder switches to the new
            // one.
            prevViewModel?.helper?.release()
            binding.viewModel = cellViewModel

            val items = section.items
            val adapter = if (items != null) {
                val itemFetcher = createItemFetcher(
                    cellViewModel.contentTabViewModel,
                    items,
                    cellViewModel,
                    config
                )

                // The nested adapter gets the parent section's style through a copied config, so
                // the shared config is not modified.
                val newAdapter = CellAdapter(
                    cellViewModel.contentTabViewModel,
                    itemFetcher,
                    lifecycleOwner,
                    currentActivity,
                    jobForSubTasks,
                    config.copy(parentSectionStyle = section.style)
                )

                newAdapter
            }
            else null
            // A section without items leaves the grid with no adapter.
            recyclerView.adapter = adapter

            if (adapter != null) {
                val adapterCellState = adapter.loadingState

                if (adapterCellState != null) {
                    binding.setCellState(adapterCellState)
                    (recyclerView.layoutManager as GridLayoutManager).setSpanSizeLookup(object :
                        GridLayoutManager.SpanSizeLookup() {
                        override fun getSpanSize(position: Int): Int {
                            // The state is read each time a layout happens. With spanCount 3, the
                            // ERROR state gives each cell all 3 columns, one per row, and any
                            // other state gives one column each.
                            return when (adapterCellState.value) {
                                CellFetcher.State.ERROR -> {
                                    spanCount
                                }
                                else -> 1
                            }
                        }
                    })

                    //Ensure that no other viewHolder is currently binded to this viewModel
                    val helper = cellViewModel.helper
                    // The helper should have no observers at this point, because the previous
                    // holder's helper was released above.
                    if (helper.observers.isNotEmpty()) {
                        ErrorReporter.reportError(AssertionError("Another view holder seems to still be bound to this view model"))
                    }

                    // Each loading-state change is pushed into the helper for as long as the
                    // observation lasts.
                    helper.observe(adapterCellState) { loadingState ->
                        onFetchStateChanged(helper, loadingState)
                    }
                }
            }
        }

        binding.lifecycleOwner = lifecycleOwner
    }

    private fun onFetchStateChanged(helper: CellLiveDataScope, state: CellFetcher.State) {
        // The helper holds true only for END_OF_NO_CONTENT and false for every other state.
        helper.setValueIfChanged(state == CellFetcher.State.END_OF_NO_CONTENT)
    }

    companion object CategoryShowcaseFactory {
        fun create(
            parent: ViewGroup,
            lifecycleOwner: LifecycleOwner,
            jobForSubTasks: CompletableJob,
            config: CellAdapter.CellConfig,
            currentActivity: AppCompatActivity,
        ): CategoryShowcaseViewHolder {
            // attachToRoot is false because the RecyclerView attaches the item view itself.
            val binding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                LayoutIds.content_gate_category_showcase_section_layout,
                parent,
                false
            ) as SectionListBinding2

            return CategoryShowcaseViewHolder(
                binding,
                lifecycleOwner,
                jobForSubTasks,
                config, currentActivity
            )
        }
    }
}
