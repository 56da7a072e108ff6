package events

import com.pelmeza.di.eventflow.Event

/**
 * Sent when the download of an issue progressed; [progress] is in percent.
 */
class DownloadProgressEvent(val issueId: String, val progress: Int) : Event
