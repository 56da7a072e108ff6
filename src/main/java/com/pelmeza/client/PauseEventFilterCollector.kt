/*
 * Wraps a downstream collector and forwards only PauseEvent values in arrival order, dropping
 * everything else, including null.
 */
package com.pelmeza.client

import events.PauseEvent
import kotlinx.coroutines.flow.FlowCollector

class PauseEventFilterCollector(private val downstream: FlowCollector<PauseEvent>) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (value is PauseEvent) {
            downstream.emit(value)
        }
        // Ignore other types of events.
    }
}
