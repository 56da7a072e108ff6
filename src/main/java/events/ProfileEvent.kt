package events

import com.pelmeza.client.parseddata.Profile
import com.pelmeza.di.eventflow.Event

/**
 * A change of the active [profile].
 */
abstract class ProfileEvent(val profile: Profile?) : Event
