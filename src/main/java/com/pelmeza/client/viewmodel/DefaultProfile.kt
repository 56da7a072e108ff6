/*
 * A single shared default Profile instance, created from its no-argument constructor.
 */
package com.pelmeza.client.viewmodel

import com.pelmeza.client.parseddata.Profile

val profile: Profile = Profile()
