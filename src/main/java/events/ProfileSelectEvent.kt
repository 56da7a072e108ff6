package events

import com.pelmeza.client.parseddata.Profile
import com.pelmeza.di.eventflow.Event

/**
 * Sent to open the profile editor for [profile] (a new profile when null); [showWhoIsReadingOnCancel] tells
 * whether the profile picker is shown again when the editor is cancelled.
 */
class ProfileSelectEvent @JvmOverloads constructor(
    val profile: Profile? = null,
    val showWhoIsReadingOnCancel: Boolean = false,
) : Event
