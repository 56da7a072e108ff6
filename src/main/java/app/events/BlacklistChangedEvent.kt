package app.events

/**
 * A change of the blacklist is the [events.BlacklistEvent].
 */
typealias BlacklistChangedEvent = events.BlacklistEvent
