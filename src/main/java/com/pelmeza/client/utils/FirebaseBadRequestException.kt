package com.pelmeza.client.utils

/**
 * Reported when the Firebase Remote Config server answered a fetch with "Bad Request".
 */
class FirebaseBadRequestException(cause: Throwable) : Exception(cause)
