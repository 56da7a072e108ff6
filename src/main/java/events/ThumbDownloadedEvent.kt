package events

import com.pelmeza.client.DownloadInfo
import com.pelmeza.di.eventflow.Event

/**
 * Sent when a page thumbnail of the open issue has been downloaded.
 */
class ThumbDownloadedEvent(val downloadInfo: DownloadInfo) : Event
