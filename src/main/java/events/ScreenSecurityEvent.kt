package events

import com.pelmeza.di.eventflow.Event

/**
 * Sent when screen security (blocking screenshots) has to be applied again.
 */
class ScreenSecurityEvent : Event
