package events

import com.pelmeza.di.eventflow.Event

/**
 * Sent when the user picked the [edition] (its id) of a publication, shown at [position] in the list of editions.
 */
class EditionSelectedEvent(val edition: String, val position: Int) : Event
