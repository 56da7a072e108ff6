package events

import com.pelmeza.di.eventflow.Event

/**
 * Sent when the user's cloud data changed, telling which parts were updated.
 */
data class CloudWorkerEvent(
    val favoritesUpdated: Boolean,
    val recentlyReadUpdated: Boolean,
    val bookmarksUpdated: Boolean,
    val blacklistUpdated: Boolean,
) : Event
