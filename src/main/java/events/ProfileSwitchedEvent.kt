package events

import com.pelmeza.client.parseddata.Profile

/**
 * Sent when the switch to [profile] has finished.
 */
class ProfileSwitchedEvent(profile: Profile) : ProfileEvent(profile)
