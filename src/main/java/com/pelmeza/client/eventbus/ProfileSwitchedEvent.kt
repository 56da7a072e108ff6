/*
 * Carries the Profile object that this event refers to.
 */
package com.pelmeza.client.eventbus

import com.pelmeza.client.parseddata.Profile

class ProfileSwitchedEvent(val profile: Profile)
