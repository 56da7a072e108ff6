package events

import com.pelmeza.di.eventflow.Event

/**
 * Sent when the profile list was reloaded and the content has to follow.
 */
class ProfileRefreshEvent : Event
