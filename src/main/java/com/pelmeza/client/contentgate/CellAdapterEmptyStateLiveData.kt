/*
 * Turns a list of cell view models into a Boolean that says whether every content section is
 * empty. The outer mediator passes each new list to the inner AllContentViewModelsEmptyState and
 * republishes that state's value through setValueIfChanged. The inner state watches the helper of
 * each non-grid-like section that has items, and is true only once all of those helpers hold true.
 * Status, search-box, category-header and section-footer view models are ignored, and any other
 * view model forces false at once.
 */
package com.pelmeza.client.contentgate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.pelmeza.client.utils.BetterMediatorLiveData
import com.pelmeza.client.utils.setValueIfChanged

class CellAdapterEmptyStateLiveData(listOfViewModelsLD: LiveData<List<CellViewModel>>) : MediatorLiveData<Boolean>() {
    private val emptyState = AllContentViewModelsEmptyState()

    init {
        this.addSource(emptyState) { value ->
            setValueIfChanged(value)
        }

        this.addSource(listOfViewModelsLD) { listOfViewModels ->
            emptyState.setViewModels(listOfViewModels)
        }
    }

    inner class AllContentViewModelsEmptyState : BetterMediatorLiveData<Boolean>() {

        private var viewModels: List<CellViewModel>? = null

        private fun updateState() {
            // For example, with two tracked helpers, one holding true and one holding false, the
            // state stays false until the second becomes true.
            for (state in getSources()) {
                if (state.value != true) {
                    setValue(false)
                    return
                }
            }

            // All sources empty, mark dataset as empty
            clearSources()
            setValue(true)
        }

        fun refreshState() {
            clearSources()

            // Sources stay cleared while nothing observes, and the value is left as it was.
            if (!hasActiveObservers()) {
                return
            }

            val viewModels = viewModels ?: return
            for (viewModel in viewModels) {
                if (viewModel.section?.items != null) {
                    // Grid-like sections add no source, so they never hold the state at false.
                    if (!viewModel.section.isGridLikeSection()) {
                        // Only a true value triggers a recompute, and updateState then reads every
                        // source's current value.
                        addSource(viewModel.helper) { value ->
                            if (value == true) {
                                updateState()
                            }
                        }
                    }
                } else if (viewModel.isStatusItem || viewModel.section?.search_box != null || viewModel.section?.category_header != null || viewModel.isFooterPartOfSection) {
                // Ignore these viewmodels if not supposed to be part of calculation
                } else {
                    // Any other kind of view model is treated as visible content, so its sources
                    // are dropped before false is set.
                    clearSources()
                // Abort and just set state as normal
                    setValue(false)
                    return
                }
            }
            // Compute initial state
            updateState()
        }

        fun setViewModels(viewModels: List<CellViewModel>?) {
            // Getting an equal list again does not rebuild the sources.
            if (this.viewModels == viewModels) {
                return
            }

            this.viewModels = viewModels
            refreshState()
        }
    }
}
