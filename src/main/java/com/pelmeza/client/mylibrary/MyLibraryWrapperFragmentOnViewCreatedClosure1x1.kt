package com.pelmeza.client.mylibrary

import android.view.View
import kotlinx.coroutines.CoroutineScope

// Collects the view model's events and routes each one to the fragment.
internal class MyLibraryWrapperFragmentOnViewCreatedClosure1x1(
    private val fragment: MyLibraryWrapperFragment,
    private val view: View,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.events.collect { event ->
            when (event) {
                is ViewEvent.BookmarkSelected -> fragment.superOnItemClicked(view, event.bookmark, event.index)
                is ViewEvent.IssueSelected -> fragment.openIssue(event.issue)
                is ViewEvent.TransferEvent -> fragment.superOnBind(event.item)
                is ViewEvent.LinkClicked -> fragment.topAppBarStateHolder.openLinkWithTitle(
                    event.link,
                    "context",
                    event.trackingData,
                )
            }
        }
    }
}
