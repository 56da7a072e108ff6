/*
 * Forwards profile events from a flow to ProfileViewModel as the selected profile: a refresh event
 * re-reads the client's active profile, any other ProfileEvent supplies its own, and all other
 * events are ignored.
 */
package com.pelmeza.client.viewmodel

import com.pelmeza.di.eventflow.Event
import events.ProfileEvent
import events.ProfileRefreshEvent
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collects profile events and passes the resulting profile on to [ProfileViewModel].
 */
internal class ProfileEventCollector(private val viewModel: ProfileViewModel) : FlowCollector<Event> {

    override suspend fun emit(value: Event) {
        if (value is ProfileRefreshEvent) {
            viewModel.setSelectedProfile(viewModel.client.activeProfile)
        } else if (value is ProfileEvent) {
            viewModel.setSelectedProfile(value.profile)
        }
    }

}
