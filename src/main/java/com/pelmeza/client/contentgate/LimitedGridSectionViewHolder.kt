/*
 * Builds and binds a view holder that shows a section's items in a grid, with the column count
 * taken from the screen width. The companion factory inflates the layout and constructs the
 * holder. Each bind with a new view model creates a fetcher and a CellAdapter and attaches them to
 * the grid. The adapter's loading state goes to the binding, and the view model's helper live data
 * is set to whether loading ended with no content. When the section style asks for a row limit,
 * the fetch size is capped at columns times rows.
 */
package com.pelmeza.client.contentgate

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.utils.ErrorReporter
import com.pelmeza.client.utils.setValueIfChanged
import app.databinding.ContentGateBindingBase
import kotlinx.coroutines.Job

/**
 * Thin custom view holder that allows setting an "empty" state when fetching has finished but only returned an empty
 * list of results.
 */
class LimitedGridSectionViewHolder(
    private val binding: ContentGateBindingBase,
    private val lifecycleOwner: LifecycleOwner,
    private val subTasksJob: Job,
    private val cellConfig: CellAdapter.CellConfig,
    private val activity: AppCompatActivity,
) : ContentCellViewHolder(binding.root) {

    private val recyclerView = binding.issueList
    private val context: Context = itemView.context

    /**
     * Columns are fixed at construction, and resolveMaxItems later reads them back from the layout
     * manager set here, so that manager must exist before bind runs.
     */
    init {
        recyclerView.setScrollingTouchSlop(RecyclerView.TOUCH_SLOP_PAGING)
        val screenWidthInPixels = cellConfig.screenWidthInPixels
        val columns = CarouselSizeCalculator(context, screenWidthInPixels.toDouble()).magazineColumnsValue
        recyclerView.layoutManager = GridLayoutManager(context, columns)
    }

    override fun bind(cellViewModel: CellViewModel, indexOfItemInList: Int) {
        val section = cellViewModel.section!!
        val previousModel = binding.contentGateModel
        // The adapter and fetcher are rebuilt only when a different model arrives or no adapter is
        // attached, so rebinding the same model keeps the existing fetch.
        if (previousModel !== cellViewModel || recyclerView.adapter == null) {
            previousModel?.helper?.release()
            binding.contentGateModel = cellViewModel

            // A section without items yields a null adapter, which detaches any previous adapter
            // and skips the loading-state wiring below.
            val _adapter = section.items?.let {

                val fetcher = createItemFetcher(
                    cellViewModel.contentTabViewModel,
                    it,
                    cellViewModel,
                    cellConfig.copy(
                        totalItemsToFetch = resolveMaxItems(cellViewModel.section?.style)
                    )
                )

                CellAdapter(
                    cellViewModel.contentTabViewModel,
                    fetcher,
                    lifecycleOwner,
                    activity,
                    subTasksJob,
                    cellConfig.copy(parentSectionStyle = section.style),
                )
            }

            recyclerView.adapter = _adapter

            _adapter?.loadingState?.let {
                binding.setIssueListData(it)

                val liveDataScope = cellViewModel.helper
                // An existing observer means another holder may still observe this model; it is
                // reported, but binding continues.
                if (liveDataScope.observers.isNotEmpty()) {
                    ErrorReporter.reportError(
                        AssertionError("Another view holder seems to still be bound to this view model")
                    )
                }
                // The helper becomes true only when fetching finishes in END_OF_NO_CONTENT, which
                // marks the empty state.
                liveDataScope.observe(it) { state ->
                    liveDataScope.setValueIfChanged(state == CellFetcher.State.END_OF_NO_CONTENT)
                }
            }
        }
        // This runs on every bind, including when the rebuild above is skipped.
        binding.lifecycleOwner = lifecycleOwner
    }

    /**
     * For example, a style with the three-row token on a 4-column grid gives 12 items, while a
     * null style or a missing token gives null.
     */
    private fun resolveMaxItems(sectionStyles: String?): Int? =
        sectionStyles?.let {

            val columnCount = (recyclerView.layoutManager as GridLayoutManager).spanCount

            parseRowLimit(it)?.let { rowLimit ->
                columnCount * rowLimit
            }

        }

    /**
     * Only the three-row token produces a limit.
     */
    private fun parseRowLimit(sectionStyles: String): Int? =
        when {
            sectionStyles.containsStyleToken("limit-to-three-rows-of-issues") -> 3
            else -> null
        }

    companion object {

        fun create(
            parent: ViewGroup,
            lifecycleOwner: LifecycleOwner,
            jobForSubTasks: Job,
            config: CellAdapter.CellConfig,
            currentActivity: AppCompatActivity,
        ): LimitedGridSectionViewHolder {

            // attachToParent is false because RecyclerView attaches item views itself.
            val binding: ContentGateBindingBase = DataBindingUtil
                .inflate(
                    LayoutInflater.from(parent.context),
                    LayoutIds.content_gate_limited_grid_section_layout,
                    parent,
                    false,
                )

            return LimitedGridSectionViewHolder(binding, lifecycleOwner, jobForSubTasks, config, currentActivity)
        }
    }
}
