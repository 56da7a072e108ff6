package app.events

/**
 * The logout is the [events.LogoutEvent].
 */
typealias LogoutEvent = events.LogoutEvent
