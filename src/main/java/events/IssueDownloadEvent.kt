package events

import com.pelmeza.client.data.Issue
import java.util.EnumSet

/**
 * Sent when the download of an [issue] changed: its downloading state, or a download was requested.
 */
class IssueDownloadEvent(override val issue: Issue, downloadStateChanged: Boolean, downloadRequested: Boolean) : IssueUpdateEvent(issue) {
    enum class Flags {
        DOWNLOAD_STATE_CHANGED,
        DOWNLOAD_REQUESTED,
    }

    val flags: EnumSet<Flags> = EnumSet.noneOf(Flags::class.java).apply {
        if (downloadStateChanged) add(Flags.DOWNLOAD_STATE_CHANGED)
        if (downloadRequested) add(Flags.DOWNLOAD_REQUESTED)
    }
}
