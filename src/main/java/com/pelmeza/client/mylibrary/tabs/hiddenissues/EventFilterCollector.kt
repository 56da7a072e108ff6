/*
 * Sits between an event source and a downstream collector, dropping events by their type before
 * they reach the downstream collector.
 */
package com.pelmeza.client.mylibrary.tabs.hiddenissues

import events.ActivityEvent
import events.CloudWorkerEvent
import com.pelmeza.di.eventflow.Event
import kotlinx.coroutines.flow.FlowCollector

class EventFilterCollector(private val downstream: FlowCollector<Event>) : FlowCollector<Event> {
    override suspend fun emit(value: Event) {
        // Only cloud worker and activity events are passed on
        if (value is CloudWorkerEvent || value is ActivityEvent) {
            // The source waits here until the downstream collector has handled the event.
            downstream.emit(value)
        }
    }
}
