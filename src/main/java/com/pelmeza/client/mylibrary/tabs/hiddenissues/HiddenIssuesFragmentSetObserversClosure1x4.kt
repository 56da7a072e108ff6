/*
 * Suspend block that watches the library view model's index through Compose snapshots and lets
 * ItemCountCollector update the fragment when the index changes.
 */
package com.pelmeza.client.mylibrary.tabs.hiddenissues

import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.flowWithLifecycle
import kotlinx.coroutines.CoroutineScope

internal class HiddenIssuesFragmentSetObserversClosure1x4(private val fragment: HiddenIssuesFragment) :
    suspend (CoroutineScope) -> Unit {
    /**
     * snapshotFlow emits a value only when index changes from the last value it emitted.
     */
    private val HiddenIssuesFragment.issueCountFlow
        get() = snapshotFlow { myLibraryViewModel.index }

    override suspend fun invoke(scope: CoroutineScope) {
        fragment.issueCountFlow
            .flowWithLifecycle(fragment.lifecycle)
            .collect(ItemCountCollector(fragment))
    }
}
