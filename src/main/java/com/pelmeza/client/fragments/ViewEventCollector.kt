/*
 * Collects view events for a ContentTabFragment, sending onboarding-next and profile-refresh
 * events to the fragment's matching handlers and ignoring all other types.
 */
package com.pelmeza.client.fragments

import events.OnboardingNextEvent
import events.ProfileRefreshEvent
import com.pelmeza.di.eventflow.Event
import kotlinx.coroutines.flow.FlowCollector

internal class ViewEventCollector(private val fragment: ContentTabFragment) : FlowCollector<Event> {
    override suspend fun emit(value: Event) {
        when (value) {
            is OnboardingNextEvent -> {
                fragment.handleOnboardingNext()
            }

            is ProfileRefreshEvent -> {
                fragment.handleProfileRefresh()
            }
        }
    }
}
