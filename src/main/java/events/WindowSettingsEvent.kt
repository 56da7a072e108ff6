package events

import com.pelmeza.di.eventflow.Event

/**
 * Sent when the window settings (e.g. full screen, orientation) have to be applied again.
 */
class WindowSettingsEvent : Event
