package events

import com.pelmeza.di.eventflow.Event

/**
 * Sent when the device language changed.
 */
class LocaleChangedEvent : Event
