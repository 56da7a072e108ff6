package events

import com.pelmeza.client.data.Issue
import com.pelmeza.di.eventflow.Event
import java.util.EnumSet

/**
 * Sent when the download of an [issue] changed: its downloading state, or a download was requested.
 */
class IssueDownloadEvent(val issue: Issue, downloadStateChanged: Boolean, downloadRequested: Boolean) : Event {
    enum class Flags {
        DOWNLOAD_STATE_CHANGED,
        DOWNLOAD_REQUESTED,
    }

    val flags: EnumSet<Flags> = EnumSet.noneOf(Flags::class.java).apply {
        if (downloadStateChanged) add(Flags.DOWNLOAD_STATE_CHANGED)
        if (downloadRequested) add(Flags.DOWNLOAD_REQUESTED)
    }
}
