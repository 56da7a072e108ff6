package events

import com.pelmeza.di.eventflow.Event

/**
 * Sent when the list of profiles changed.
 */
class ProfilesChangedEvent : Event
