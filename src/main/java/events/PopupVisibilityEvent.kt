package events

import com.pelmeza.di.eventflow.Event

/**
 * Sent when a popup of the publication with this [id] was shown ([visible] true) or hidden.
 */
class PopupVisibilityEvent(val id: String?, val visible: Boolean) : Event
