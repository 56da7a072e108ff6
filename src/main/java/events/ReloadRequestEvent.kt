package events

import com.pelmeza.di.eventflow.Event

/**
 * Sent when the shown content has to be reloaded.
 */
class ReloadRequestEvent : Event
