package events

import com.pelmeza.client.data.Issue
import com.pelmeza.di.eventflow.Event

/**
 * Sent when the data of an [issue] changed (its download too: [IssueDownloadEvent]).
 */
open class IssueUpdateEvent(open val issue: Issue?) : Event
