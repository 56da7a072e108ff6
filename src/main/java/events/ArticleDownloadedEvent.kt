package events

import com.pelmeza.di.eventflow.Event

/**
 * Sent when an article of the open issue has been downloaded.
 */
class ArticleDownloadedEvent(val articleName: String?) : Event
