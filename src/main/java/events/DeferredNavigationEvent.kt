package events

import com.pelmeza.di.eventflow.Event

/**
 * Sent when a navigation postponed until start-up finished can now be done.
 */
class DeferredNavigationEvent : Event
