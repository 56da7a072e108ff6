package events

import com.pelmeza.di.eventflow.Event

/**
 * Sent when a profile switch starts.
 */
class ProfileSwitchingEvent : Event
