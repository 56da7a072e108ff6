package events

import com.pelmeza.di.eventflow.Event

/**
 * Sent when the user's reading activity changed.
 */
class ActivityEvent : Event
