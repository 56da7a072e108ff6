/*
 * Builds a filter-controls view model for a cell's section and wires its apply action to reset the
 * given CellFetcher.
 */
package com.pelmeza.client.contentgate

import com.pelmeza.client.magazineFilterControl.FilterControlsViewModel

fun CellViewModel.buildFilterControls(cellFetcher: CellFetcher?): FilterControlsViewModel =
    FilterControlsViewModel().apply {
        // Filter data is updated only when a fetcher, a section and a section items URL all exist;
        // otherwise the new model is returned untouched.
        if (cellFetcher != null) {
            section?.let { section ->
                section.items?.url?.let { endPoint ->
                    val filterControls = section.filter_controls
                    // A section with a URL but no filter_controls passes null explicitly rather
                    // than skipping the update.
                    updateFilterData(if (filterControls == null) {
                        null
                    } else {
                        FilterControlsViewModel.FilterData(
                            scope = FilterControlsViewModel.Scope.Section,
                            filterControls = filterControls,
                            fullUrl = endPoint,
                            applyCallback = {
                                refreshCells(cellFetcher)
                            },
                        )
                    })
                }
            }
        }
    }

private fun refreshCells(cellFetcher: CellFetcher) {
    cellFetcher.onReset()
}
