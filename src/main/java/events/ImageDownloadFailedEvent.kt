package events

import com.pelmeza.client.DownloadInfo
import com.pelmeza.di.eventflow.Event

/**
 * Sent when a page image of the open issue failed to download.
 */
class ImageDownloadFailedEvent(val downloadInfo: DownloadInfo) : Event
