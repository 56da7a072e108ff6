package com.pelmeza.di.eventflow

import events.LogoutEvent
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test

/** The relay's rule the screens rest on: whoever listens gets every event in order; nothing is replayed to late listeners. */
class EventRelayTest {
    @Test
    fun listenersGetEventsInOrderAndLateListenersGetNoPastEvents() = runBlocking {
        val relay = EventRelay()
        val early = async(start = CoroutineStart.UNDISPATCHED) { relay.events().take(2).toList() }
        val first = LogoutEvent()
        relay.emit(first)
        val late = async(start = CoroutineStart.UNDISPATCHED) { relay.events().take(1).toList() }
        val second = LogoutEvent()
        relay.emit(second)

        withTimeout(5_000) {
            assertEquals(listOf<Event>(first, second), early.await())
            assertEquals(listOf<Event>(second), late.await())
        }
    }
}
