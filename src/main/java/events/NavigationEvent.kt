package events

import com.pelmeza.client.data.Issue
import com.pelmeza.di.eventflow.Event

/**
 * Sent to the navigation fragments; [type] tells what to do (3: the [issue] changed, 7: refresh).
 */
class NavigationEvent(val type: Int, val issue: Issue?) : Event
