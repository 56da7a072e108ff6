package events

import com.pelmeza.client.data.Bookmark
import com.pelmeza.di.eventflow.Event

/**
 * Sent when a bookmark changed; [type] tells how (6: deleted).
 */
class BookmarkEvent(val type: Int, val bookmark: Bookmark) : Event
