/*
 * Mirrors each emitted tab index into both the local selected-tab state and the view model's
 * index, with no pager scrolling.
 */
package com.pelmeza.client.mylibrary

import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.flow.FlowCollector

internal class TabSelectionCollector(
    private val selectedTab: MutableIntState,
    private val viewModel: MyLibraryViewModel
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        selectedTab.intValue = value
        viewModel.index = value
    }
}
