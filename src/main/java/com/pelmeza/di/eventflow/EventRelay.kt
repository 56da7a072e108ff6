package com.pelmeza.di.eventflow

import helpers.LoggerDelegate
import helpers.TimberLogger
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * App-wide relay of [Event]s (one instance, made by the app component).
 *
 * It is a hot flow: every event sent is delivered, in sending order, to everyone collecting [events] at that
 * moment. Nothing is replayed, so a collector that starts later does not get the events sent before it started.
 * Sending never suspends or blocks, so it can be done from any thread and from Java.
 */
class EventRelay {
    /** Scope for long-lived subscriptions to the relay (e.g. from singletons). */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default + CoroutineName("EventRelay"))

    val log: TimberLogger by LoggerDelegate(null)

    private val eventFlow = MutableSharedFlow<Event>(extraBufferCapacity = Channel.UNLIMITED)

    init {
        EventBus.attach(this)
    }

    /** Sends [event] to all current collectors. */
    fun emit(event: Event) {
        eventFlow.tryEmit(event)
    }

    /** The events sent from now on. */
    fun events(): Flow<Event> = eventFlow.asSharedFlow()
}
