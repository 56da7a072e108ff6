package events

import com.pelmeza.di.eventflow.Event

/**
 * Sent to show a [message] of the purchase flow.
 */
class PurchaseMessageEvent(val message: String, val isError: Boolean) : Event
