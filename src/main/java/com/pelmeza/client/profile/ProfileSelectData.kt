/*
 * Pairs a profile with a flag marking whether it is active.
 */
package com.pelmeza.client.profile

import com.pelmeza.client.parseddata.Profile

data class ProfileSelectData(
    val profile: Profile,
    val activeProfile: Boolean
)
