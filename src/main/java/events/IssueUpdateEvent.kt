package events

import com.pelmeza.client.data.Issue
import com.pelmeza.di.eventflow.Event

/**
 * Sent when the data of an [issue] changed.
 */
class IssueUpdateEvent(val issue: Issue?) : Event
