package com.pelmeza.client.utils

/**
 * Reported when a state the code relies on never to happen has happened (e.g. a value promised to be non-null is null).
 */
class ShowStopperMustNotHappenInvestigateNowError(message: String) : Error(message)
