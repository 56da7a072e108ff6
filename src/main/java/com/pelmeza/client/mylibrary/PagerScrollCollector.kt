/*
 * Handles each emitted tab index by selecting that tab, animating the pager there, then clearing
 * the scrolling flag.
 */
package com.pelmeza.client.mylibrary

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

internal class PagerScrollCollector(
    private val selectedTab: MutableIntState,
    private val pagerState: PagerState,
    private val isScrolling: MutableState<Boolean>
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        selectedTab.intValue = value
        pagerState.animateScrollToPage(value)
        // Runs only after the animation returns, so the flag is not reset mid-scroll.
        isScrolling.value = false
    }
}
