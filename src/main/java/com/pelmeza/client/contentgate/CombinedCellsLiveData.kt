/*
 * Republishes a list of cell view models only once its cells report ready. Each new list goes to
 * the inner CellsReadyLiveData, which watches the helper of every non-grid cell that has section
 * items and emits true when all of them are true. The outer mediator then sets its value to the
 * list's current value.
 */
package com.pelmeza.client.contentgate

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.pelmeza.client.utils.CellLiveDataScope
import com.pelmeza.client.utils.setValueIfChanged

class CombinedCellsLiveData(listOfViewModelsLD: LiveData<List<CellViewModel>?>) : MediatorLiveData<List<CellViewModel>?>() {

    private val gatedItems = CellsReadyLiveData()

    inner class CellsReadyLiveData : CellLiveDataScope() {
        // Once every source is ready they are cleared, so later helper changes stop retriggering
        // this check.
        private fun updateAllReady() {
            for (wasSourceReady in getSources()) {
                if (wasSourceReady.getValue() != true) {
                    value = false
                    return
                }
            }
            clearSources()
            value = true
        }

        // Runs only while there are active observers, and a null list returns without emitting.
        // Status, search-box, header and footer cells are skipped. Any other cell without section
        // items makes the result false at once, and a list with no watched helpers is ready
        // immediately.
        fun recompute() {
            clearSources()
            if (hasActiveObservers()) {
                for (cell in (items ?: return)) {
                    if (cell.section?.items != null) {
                        if (!cell.section!!.isGridLikeSection()) {
                            addSource(cell.helper, { isReady: Boolean? ->
                                if (isReady == true) {
                                    updateAllReady()
                                }
                            })
                        }
                    } else if (cell.isStatusItem || (cell.section?.search_box != null) || cell.section?.category_header != null || cell.isFooterPartOfSection) {
                        // do not make these ready until the other cells are
                    } else {
                        clearSources()
                        value = false
                        return
                    }
                }
                updateAllReady()
            }
        }

        private var items: List<CellViewModel>? = null

        fun setItems(items: List<CellViewModel>?) {
            if (this.items != items) {
                this.items = items
                recompute()
            }
        }
    }

    init {
        addSource(listOfViewModelsLD, { gatedItems.setItems(it) })
        addSource(gatedItems, { cellsReady ->
            if (cellsReady == true) setValueIfChanged(listOfViewModelsLD.value)
        })
    }
}
