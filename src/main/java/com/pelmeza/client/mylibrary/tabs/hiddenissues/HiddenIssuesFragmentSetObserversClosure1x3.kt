/*
 * Suspend block that collects the fragment's event stream through EventFilter, so only filtered
 * events reach EventFlowCollector and call the fragment's onEvent.
 */
package com.pelmeza.client.mylibrary.tabs.hiddenissues

import kotlinx.coroutines.CoroutineScope

internal class HiddenIssuesFragmentSetObserversClosure1x3(private val fragment: HiddenIssuesFragment) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val filteredEvents = EventFilter(fragment.eventSource.events())
        filteredEvents.collect(EventFlowCollector(fragment))
    }
}
