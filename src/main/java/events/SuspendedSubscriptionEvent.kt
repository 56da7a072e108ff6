package events

import com.pelmeza.di.eventflow.Event

/**
 * Sent when one of the user's subscriptions is suspended outside Google Play.
 */
class SuspendedSubscriptionEvent : Event
