/*
 * Flow collector that passes each event to handleEvent, which makes the fragment force a reload on
 * a ReloadRequestEvent and ignores every other event type.
 */
package com.pelmeza.client.contentgate

import com.pelmeza.di.eventflow.Event
import events.ReloadRequestEvent
import kotlinx.coroutines.flow.FlowCollector

internal class EventCollector(
    private val fragment: ContentContextFragment
) : FlowCollector<Event> {
    override suspend fun emit(value: Event) = handleEvent(value)

    suspend fun handleEvent(event: Event) {
        when (event) {
            is ReloadRequestEvent -> {
                fragment.forceLoad()
            }
            else -> {
                // Ignore
            }
        }
    }
}
