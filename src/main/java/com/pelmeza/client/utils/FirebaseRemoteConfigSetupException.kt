package com.pelmeza.client.utils

/**
 * Reported when setting up Firebase Remote Config (fetching, activating or setting defaults) failed.
 */
class FirebaseRemoteConfigSetupException(cause: Throwable) : Exception(cause)
