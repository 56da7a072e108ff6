/*
 * Wraps an event flow so that collecting it collects the source through EventFilterCollector,
 * which passes only some event types downstream.
 */
package com.pelmeza.client.mylibrary.tabs.hiddenissues

import com.pelmeza.di.eventflow.Event
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class EventFilter(private val source: Flow<Event>) : Flow<Event> {
    override suspend fun collect(collector: FlowCollector<Event>) {
        source.collect(EventFilterCollector(collector))
    }
}
