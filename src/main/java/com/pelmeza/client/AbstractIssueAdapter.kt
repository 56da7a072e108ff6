package com.pelmeza.client

import com.pelmeza.client.data.Issue
import events.IssueDownloadEvent
import events.NavigationEvent
import java.util.EnumSet

/**
 * An adapter of issues that a NavigationFragment hands its navigation and download events to
 * (NavigationFragment.getEventHandler).
 */
abstract class AbstractIssueAdapter {

    /** A navigation event (e.g. type 3: the event's issue changed) reached the fragment showing this adapter. */
    abstract fun refreshInformation(event: NavigationEvent)

    /** The download state of [issue] changed, as told by [flags]. */
    abstract fun updateDownloadStatus(issue: Issue, flags: EnumSet<IssueDownloadEvent.Flags>)
}
