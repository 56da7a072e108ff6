package events

import com.pelmeza.di.eventflow.Event

/**
 * Sent when the user logged out and the user's data is cleared.
 */
class LogoutEvent : Event
