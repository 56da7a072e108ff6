/*
 * Dispatches events from the event flow to the main pager activity: each collected event is
 * matched by type and forwarded to one activity handler. Four event types are passed in full, and
 * the rest only trigger a handler with no arguments. Any event type not listed is ignored.
 */
package com.pelmeza.client.activity

import events.AccountRequiredEvent
import events.AppUpdateEvent
import events.DeferredNavigationEvent
import events.NavigationResetEvent
import events.OnboardingNextEvent
import events.ProfileEvent
import events.ProfileRefreshEvent
import events.ProfileSelectEvent
import events.ProfileUpdateEvent
import events.ProfilesChangedEvent
import events.ScreenSecurityEvent
import events.TabSelectEvent
import events.WindowSettingsEvent

import com.pelmeza.di.eventflow.Event

import kotlinx.coroutines.flow.FlowCollector

internal class MainPagerEventCollector(
    private val activity: MainPagerActivity,
) : FlowCollector<Event> {
    /**
     * Flow collection calls this for each event in emission order, so a handler that suspends
     * delays every later event.
     */
    override suspend fun emit(value: Event) {
        // Branches are checked top to bottom by runtime type, so an event matching two listed
        // types goes to the first branch.
        when (value) {
            is DeferredNavigationEvent -> activity.onDeferredNavigation()
            is AccountRequiredEvent -> activity.onProfileNeeded()
            is WindowSettingsEvent -> activity.onWindowSettingsChanged()
            is ScreenSecurityEvent -> activity.onScreenSecurityRequested()
            is ProfileEvent -> activity.onProfileChanged()
            is ProfilesChangedEvent -> activity.updateProfileIcon()
            is ProfileRefreshEvent -> activity.onAccountChanged()
            is OnboardingNextEvent -> activity.onPendingBaseAvailable()
            is ProfileUpdateEvent -> activity.onProfileUpdate(value)
            is AppUpdateEvent -> activity.onUpdateRequired()
            is TabSelectEvent -> activity.onTabSelectEvent(value)
            is NavigationResetEvent -> activity.onNavigationResetEvent(value)
            is ProfileSelectEvent -> activity.onProfileSelectEvent(value)
        }
    }
}
