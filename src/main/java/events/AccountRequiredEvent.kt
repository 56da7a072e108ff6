package events

import com.pelmeza.di.eventflow.Event

/**
 * Sent when no usable profile is left and the user has to pick or create one.
 */
class AccountRequiredEvent : Event
