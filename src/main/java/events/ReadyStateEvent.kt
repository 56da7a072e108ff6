package events

import com.pelmeza.di.eventflow.Event

/**
 * Sent when the app finished starting up and is ready.
 */
class ReadyStateEvent : Event
