/*
 * Calls the fragment's onEvent for every event it receives; the event itself is never passed on,
 * so only its arrival matters.
 */
package com.pelmeza.client.mylibrary.tabs.hiddenissues

import com.pelmeza.di.eventflow.Event

internal class EventFlowCollector(private val fragment: HiddenIssuesFragment) : kotlinx.coroutines.flow.FlowCollector<Event> {
    override suspend fun emit(value: Event) = handleEvent(value)

    private suspend fun handleEvent(event: Event) {
        fragment.onEvent()
    }
}
