/*
 * Suspend block that, when run in a coroutine, binds the 1x1x1 block to the fragment's view
 * lifecycle.
 */
package com.pelmeza.client.mylibrary.tabs.hiddenissues

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope

internal class HiddenIssuesFragmentSetObserversClosure1x1(private val fragment: HiddenIssuesFragment) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val owner = fragment.viewLifecycleOwner
        // repeatOnLifecycle starts the block each time the view reaches STARTED, cancels it when
        // the view falls below STARTED, and suspends until the lifecycle is destroyed.
        owner.repeatOnLifecycle(Lifecycle.State.STARTED, HiddenIssuesFragmentSetObserversClosure1x1x1(fragment))
    }
}
