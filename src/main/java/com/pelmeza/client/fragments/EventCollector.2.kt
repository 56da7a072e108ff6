/*
 * Routes each flow event to NavigationFragment: emit passes it to handleEvent, which calls the
 * handler for navigation, issue-download or profile events and does nothing for any other Event.
 */
package com.pelmeza.client.fragments

import com.pelmeza.di.eventflow.Event
import events.IssueDownloadEvent
import events.NavigationEvent
import events.ProfileEvent
import kotlinx.coroutines.flow.FlowCollector

internal class EventCollector(private val fragment: NavigationFragment) : FlowCollector<Event> {
    override suspend fun emit(value: Event) {
        handleEvent(value)
    }

    suspend fun handleEvent(event: Event) {
        when (event) {
            is NavigationEvent -> fragment.onNavigationEvent(event)
            is IssueDownloadEvent -> fragment.onIssueEvent(event)
            is ProfileEvent -> fragment.onProfileUpdated(event)
        }
    }
}
