package events

import com.pelmeza.di.eventflow.Event

/**
 * Sent when a publication was added to ([blacklisted] true) or removed from the user's blacklist.
 */
class BlacklistEvent(val id: String, val blacklisted: Boolean) : Event
