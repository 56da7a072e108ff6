package events

import com.pelmeza.di.eventflow.Event

/**
 * Sent after the user's subscriptions were refreshed or a purchase was granted, so that the navigation is reset.
 */
class NavigationResetEvent : Event {
    /** Whether a subscription was added, removed or changed its active state. */
    var subscriptionsChanged = false

    /** Whether the whole navigation has to be reset (after a purchase). */
    var isFullReset = false

    /** Same as [isFullReset]. */
    var reset: Boolean
        get() = isFullReset
        set(value) {
            isFullReset = value
        }
}
