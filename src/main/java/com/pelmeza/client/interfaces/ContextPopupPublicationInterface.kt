/*
 * Popup callbacks for opening an issue, either from a view or with tracking data, plus fragment
 * manager access.
 */
package com.pelmeza.client.interfaces

import android.view.View

import androidx.fragment.app.FragmentManager

import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.TrackingData
import com.pelmeza.client.data.Issue

interface ContextPopupPublicationInterface {
    fun onOpenPublication(view: View, issue: Issue)

    fun onOpenPublication(issue: Issue, trackingData: TrackingData)

    fun getFragmentManager(): FragmentManager

    /** The user asked (from the popup) to download the issue. */
    fun onDownload(issue: Issue) {
        // By default, hands the issue to the client's fetchContent.
        PelmezaClient.getInstance().fetchContent(issue)
    }
}
