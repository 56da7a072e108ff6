package events

import com.pelmeza.di.eventflow.Event

/**
 * Sent when the user was logged out and should be offered to log in again.
 */
class OfferLoggedOutEvent : Event
