/*
 * Animates the pager to the captured page index when run, suspending until the scroll animation
 * ends or is cancelled.
 */
package com.pelmeza.client.mylibrary

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

internal class MyLibraryTabViewMyLibraryTabViewClosure3x2x1x1x1(
    private val pagerState: PagerState,
    private val index: Int
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        pagerState.animateScrollToPage(index)
    }
}
