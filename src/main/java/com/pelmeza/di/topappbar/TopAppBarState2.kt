/*
 * Describes the top app bar's state, and a nested RecyclerView listener expands or collapses the
 * bar as the list scrolls past a pixel threshold. The listener keeps its own expanded flag, seeded
 * from the holder's state, so the holder is called only when that flag changes.
 */
package com.pelmeza.di.topappbar

import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView

data class TopAppBarState2(
    val visible: Boolean = false,
    @StringRes var title: Int? = null,
    var titleString: String? = null,
    val titleType: TitleType = TitleType.NONE,
    var expanded: Boolean = false,
    val showBackButton: Boolean = false,
    val onBackButton: () -> Unit = {},
    val actionButtonState: TopAppBarState = TopAppBarState.Hidden
) {
    class TopAppBarScrollListener(
        private val stateHolder: TopAppBarStateHolder,
        private val threshold: Int
    ) : RecyclerView.OnScrollListener() {
        private var expanded: Boolean = stateHolder.state.value.expanded

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int){
            super.onScrolled(recyclerView, dx, dy)
            val currentScroll: Int = recyclerView.computeVerticalScrollOffset()
            if (dy > 0 && currentScroll > threshold) {
                if (!expanded) {
                    expanded = true
                    stateHolder.expand()
                }
            } else if (dy < 0) {
                // With threshold 200, an upward scroll at offset 150 collapses the bar. At exactly
                // 200, scrolling either way changes nothing.
                if (currentScroll < threshold && expanded) {
                    expanded = false
                    stateHolder.collapse()
                }
            }
        }
    }
}
