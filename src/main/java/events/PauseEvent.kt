package events

import com.pelmeza.di.eventflow.Event

/**
 * Sent when an activity pauses.
 */
class PauseEvent : Event
