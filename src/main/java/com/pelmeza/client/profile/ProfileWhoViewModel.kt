package com.pelmeza.client.profile

import com.pelmeza.client.parseddata.Profile

/**
 * A view model for mvvm of a profile who is ready to be rendered
 */
data class ProfileWhoViewModel(val profile: Profile, val activeProfile: Boolean)
