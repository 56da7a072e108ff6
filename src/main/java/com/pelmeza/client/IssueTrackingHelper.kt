package com.pelmeza.client

import com.pelmeza.client.data.ContentReference
import com.pelmeza.client.data.Issue
import com.pelmeza.client.parseddata.Article

/**
 * Decides whether a tapped issue/article may be opened, and records taps that may not.
 */
object IssueTrackingHelper {

    /** Only accounts with an active subscription may open issues. */
    @JvmStatic
    fun canReadIssues(): Boolean =
        PelmezaClient.getInstance().hasActiveSubscription()

    /** Records the tap on [item] that was not opened. */
    @JvmStatic
    fun trackIssueEvent(item: Any, trackingData: TrackingData) {
        when (item) {
            is Issue -> Track.trackIssueTap(item, trackingData)
            is Article -> Track.trackArticleTap(item, trackingData)
            is ContentReference -> item.article?.let { Track.trackArticleTap(it, trackingData) }
        }
    }
}
