package events

import com.pelmeza.client.DownloadInfo
import com.pelmeza.di.eventflow.Event

/**
 * Sent when a page thumbnail of the open issue failed to download.
 */
class ThumbDownloadFailedEvent(val downloadInfo: DownloadInfo) : Event
