/*
 * Routes events from the event flow to the regional settings activity by type. Ready-state events
 * always report ready, and locale changes request a recreate. Unmatched events are ignored.
 */
package com.pelmeza.client.activity

import events.GotoRequestEvent
import events.LocaleChangedEvent
import events.PurchaseMessageEvent
import events.ReadyStateEvent
import events.RequestEvent

import com.pelmeza.di.eventflow.Event

import kotlinx.coroutines.flow.FlowCollector

internal class RegionalSettingsEventCollector(
    private val activity: RegionalSettingsActivity,
) : FlowCollector<Event> {
    override suspend fun emit(value: Event) {
        when (value) {
            is ReadyStateEvent -> activity.onReadyState(isReady = true)
            is GotoRequestEvent -> activity.onSignUpLogin(value)
            is PurchaseMessageEvent -> activity.onShowMessage(value)
            is RequestEvent -> activity.onRequest(value)
            is LocaleChangedEvent -> activity.onRecreateRequested()
        }
    }
}
