package events

import com.pelmeza.di.eventflow.Event

/**
 * Sent when the active profile's data changed.
 */
class ProfileUpdateEvent : Event
