/*
 * A suspend block over a CoroutineScope that keeps the fragment reacting to view events for as
 * long as the coroutine running it is alive.
 */
package com.pelmeza.client.mylibrary

import android.view.View
import kotlinx.coroutines.CoroutineScope

// Collects the view model's events and routes each one to the fragment.
internal class MyLibraryWrapperFragmentOnViewCreatedClosure1x1(
    private val fragment: MyLibraryWrapperFragment,
    private val view: View,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // collect does not return while the shared flow is active, so this runs until cancelled,
        // and events emitted before collection starts are not replayed. Transfers pass -1 as the
        // index. An issue's tag and a link's uiType and topBarTitle are not forwarded, and links
        // use the fixed string context.
        fragment.viewModel.events.collect { event ->
            when (event) {
                is ViewEvent.BookmarkSelected -> fragment.onItemClicked(view, event.bookmark, event.index)
                is ViewEvent.IssueSelected -> fragment.openIssue(event.issue)
                is ViewEvent.TransferEvent -> fragment.onItemClicked(view, event.item, -1)
                is ViewEvent.LinkClicked -> fragment.getContentGate().openLinkWithTitle(
                    event.link,
                    "context",
                    event.trackingData,
                )
            }
        }
    }
}
