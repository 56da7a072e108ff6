/*
 * Narrows an untyped upstream flow to PauseEvent by collecting it through
 * PauseEventFilterCollector; every collect collects the upstream again.
 */
package com.pelmeza.client

import events.PauseEvent
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class StatisticsManagerInvokeSuspendInlinedFilterIsInstanceClosure2x1(private val upstream: Flow<Any?>) : Flow<PauseEvent> {
    override suspend fun collect(collector: FlowCollector<PauseEvent>) {
        upstream.collect(PauseEventFilterCollector(collector))
    }
}
