package events

import com.pelmeza.client.DownloadInfo
import com.pelmeza.di.eventflow.Event

/**
 * Sent when a page image of the open issue has been downloaded.
 */
class ImageDownloadedEvent(val downloadInfo: DownloadInfo) : Event
