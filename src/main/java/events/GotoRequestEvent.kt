package events

import com.pelmeza.di.eventflow.Event

/**
 * Sent to go to sign-up/login; [source] names where it was asked for.
 */
class GotoRequestEvent(val source: String) : Event
