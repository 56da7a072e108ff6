package com.pelmeza.client.mylibrary.tabs.hiddenissues

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// While the view is started: follows the visibility flag, the app events and the selected tab.
internal class HiddenIssuesFragmentSetObserversClosure1x1x1(private val fragment: HiddenIssuesFragment) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.launch { HiddenIssuesFragmentSetObserversClosure1x2(fragment).invoke(this) }
        scope.launch { HiddenIssuesFragmentSetObserversClosure1x3(fragment).invoke(this) }
        scope.launch { HiddenIssuesFragmentSetObserversClosure1x4(fragment).invoke(this) }
    }
}
