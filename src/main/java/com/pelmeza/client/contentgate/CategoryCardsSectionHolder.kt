/*
 * Binds a content-gate section that shows category cards in a grid rather than a carousel. The
 * grid's column count comes once from CarouselSizeCalculator's wideSpanCount in init. bind
 * rebuilds only for a new view model or a missing adapter: it releases the old model's helper,
 * builds a fetcher and a CellAdapter that carries the section's style, and sets a span lookup
 * driven by the live loading state. It also reports a still-bound helper and mirrors the
 * END_OF_NO_CONTENT state into the helper.
 */
package com.pelmeza.client.contentgate

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.ViewIds
import com.pelmeza.client.utils.ErrorReporter
import com.pelmeza.client.utils.setValueIfChanged
import app.databinding.ContentListBinding
import kotlinx.coroutines.CompletableJob

class CategoryCardsSectionHolder(
    private val binding: ContentListBinding,
    private val lifecycleOwner: LifecycleOwner,
    private val subTaskJob: CompletableJob,
    private val config: CellAdapter.CellConfig,
    private val currentActivity: AppCompatActivity
) : ContentCellViewHolder(binding.root) {

    private val recyclerView: RecyclerView =
        itemView.findViewById<RecyclerView>(ViewIds.category_cards_section_recycler_view)!!
    /**
     * The context is taken from the item view so that init can size the grid before any bind.
     */
    private val context: Context = itemView.context
    /**
     * Set once in init and read later by the span lookup; changing it after init does not resize
     * the existing layout manager.
     */
    private var spanCount: Int = 1

    init {
        /**
         * Use a larger touch slop so that smaller scrolling distances don't
         * trigger a scrolling event.
         */
        recyclerView.setScrollingTouchSlop(RecyclerView.TOUCH_SLOP_PAGING)

        // The column count is fixed per holder from the screen width in config, so a reused holder
        // keeps its grid width.
        spanCount = CarouselSizeCalculator(context, config.screenWidthInPixels.toDouble()).wideSpanCount
        val layoutManager = GridLayoutManager(context, spanCount)
        recyclerView.layoutManager = layoutManager
    }

    override fun bind(viewModel: CellViewModel, position: Int) {
        // A null section is allowed here, unlike the carousel holder; it results in no adapter and
        // no loading-state observer.
        val section = viewModel.section

        val oldViewModel = binding.viewModel
        // The check uses identity, so rebinding the same model keeps the adapter, its items and
        // its span lookup.
        if (oldViewModel !== viewModel || recyclerView.adapter == null) {
            oldViewModel?.helper?.release()
            binding.viewModel = viewModel

            val adapter = section?.items?.let {
                val fetcher = createItemFetcher(
                    viewModel.contentTabViewModel,
                    it,
                    viewModel,
                    config
                )
                CellAdapter(
                    viewModel.contentTabViewModel,
                    fetcher,
                    lifecycleOwner,
                    currentActivity,
                    subTaskJob,
                    config.copy(parentSectionStyle = section.style)
                )
            }
            // Assigning null when there are no items clears any adapter left from a previous
            // model.
            recyclerView.adapter = adapter
            adapter?.loadingState?.let { data ->
                binding.setItems(data)

                val gridLayoutManager = recyclerView.layoutManager as GridLayoutManager
                // A new lookup replaces the old one on each rebuild and captures this adapter's
                // loading state.
                gridLayoutManager.setSpanSizeLookup(object :
                    GridLayoutManager.SpanSizeLookup() {
                    // The error cell takes up the whole row.
                    override fun getSpanSize(position: Int): Int {
                        // data.value is read on every call, so spans follow the current state.
                        // With spanCount 3 and state ERROR, every position returns 3 and fills a
                        // whole row; in any other state each returns 1.
                        if (data.value != CellFetcher.State.ERROR) {
                            return 1
                        }
                        return spanCount
                    }
                })

                val helper = viewModel.helper
                // Remaining observers mean another holder did not release this model. The error is
                // reported, and binding still continues.
                if (helper.observers.isNotEmpty()) {
                    ErrorReporter.reportError(
                        AssertionError(
                            "Another view holder seems to still be bound " +
                                "to this view model"
                        )
                    )
                }
                helper.observe(data) {
                    helper.setValueIfChanged(it == CellFetcher.State.END_OF_NO_CONTENT)
                }
            }
        }

        // Runs on every bind, including binds that skip the rebuild.
        binding.setLifecycleOwner(lifecycleOwner)
    }

    companion object {
        fun create(
            parent: ViewGroup,
            lifecycleOwner: LifecycleOwner,
            jobForSubTasks: CompletableJob,
            config: CellAdapter.CellConfig,
            currentActivity: AppCompatActivity
        ): CategoryCardsSectionHolder {
            val inflater = LayoutInflater.from(parent.context)
            // attachToRoot is false because the RecyclerView attaches the item view itself; the
            // cast fails if the layout does not produce a ContentListBinding.
            val binding = DataBindingUtil.inflate<ViewDataBinding>(
                inflater,
                LayoutIds.content_gate_category_cards_section_layout,
                parent,
                false
            ) as ContentListBinding
            return CategoryCardsSectionHolder(
                binding,
                lifecycleOwner,
                jobForSubTasks,
                config,
                currentActivity
            )
        }
    }
}
