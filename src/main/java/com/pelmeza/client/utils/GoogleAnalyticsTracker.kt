package com.pelmeza.client.utils

import com.google.android.gms.analytics.Tracker

/**
 * Here we have the Google Analytics specific code for implementing our abstracted
 * [ResultListener] interface.
 */
class GoogleAnalyticsTracker(private val tracker: Tracker) : ResultListener {

    override fun onResult(hitBuilder: ResultValue) {
        // The whole parameter map is sent as one hit.
        tracker.send(hitBuilder.params)
    }

    override fun onError(screenName: String) {
        // Nothing is sent here. The screen name is only stored on the tracker for later hits.
        tracker.screenName = screenName
    }
}
