package events

import com.pelmeza.di.eventflow.Event

/**
 * Sent when the server reports a newer required app version.
 */
class AppUpdateEvent : Event
