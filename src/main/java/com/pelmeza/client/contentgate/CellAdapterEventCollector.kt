package com.pelmeza.client.contentgate

import com.pelmeza.di.eventflow.Event
import kotlinx.coroutines.flow.FlowCollector

/**
 * Refreshes the adapter's items whenever an event is emitted.
 */
internal class CellAdapterEventCollector(private val adapter: CellAdapter) : FlowCollector<Event> {

    suspend fun handleEvent(event: Event) {
        adapter.refreshItems()
    }

    override suspend fun emit(value: Event) = handleEvent(value)
}
