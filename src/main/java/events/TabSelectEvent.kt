package events

import com.pelmeza.di.eventflow.Event

/**
 * Sent to select the bottom tab at [tabIndex].
 */
class TabSelectEvent(val tabIndex: Int) : Event
