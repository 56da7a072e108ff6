/*
 * On each emitted number, looks up the library view model's item at its current index and sets the
 * fragment's state from that item.
 */
package com.pelmeza.client.mylibrary.tabs.hiddenissues

import com.pelmeza.client.mylibrary.SectionLabels

internal class ItemCountCollector(private val fragment: HiddenIssuesFragment) : kotlinx.coroutines.flow.FlowCollector<Int> {
    override suspend fun emit(value: Int) = handleCount(value)

    private suspend fun handleCount(count: Int) {
        val viewModel = fragment.myLibraryViewModel
        // getOrNull yields null when index is outside items, so an index of 5 in a three-item list
        // takes the else branch.
        val currentItem = viewModel.items.getOrNull(viewModel.index)

        if (currentItem is SectionLabels.BlacklistedLabels) {
            fragment.showEmptyState()
        } else {
            fragment.removeMode = false
        }
    }
}
