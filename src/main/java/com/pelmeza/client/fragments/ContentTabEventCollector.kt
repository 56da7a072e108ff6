/*
 * Collects an event flow and stops the content tab fragment's refresh indicator when a profile or
 * locale-change event arrives.
 */
package com.pelmeza.client.fragments

import events.LocaleChangedEvent
import events.ProfileEvent
import com.pelmeza.di.eventflow.Event
import kotlinx.coroutines.flow.FlowCollector

internal class ContentTabEventCollector(private val fragment: ContentTabFragment) : FlowCollector<Event> {
    override suspend fun emit(value: Event) {
        // Any other event type matches no branch and is ignored.
        when (value) {
            is ProfileEvent,
            is LocaleChangedEvent -> {
                fragment.setRefreshing(false)
            }
        }
    }
}
