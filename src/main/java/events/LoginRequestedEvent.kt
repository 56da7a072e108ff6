package events

import com.pelmeza.di.eventflow.Event

/**
 * Sent when the user chose to log in again after being logged out.
 */
class LoginRequestedEvent : Event
