package events

import com.pelmeza.di.eventflow.Event

/**
 * Sent when the countries or languages of the user's settings changed.
 */
class SubscriptionsEvent : Event
