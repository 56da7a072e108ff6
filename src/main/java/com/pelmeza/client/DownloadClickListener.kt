/*
 * Click handler for the download menu item. It starts a download only when the client's
 * requirements manager accepts the issue and the subscription for the issue's publication type can
 * open it; otherwise it shows the subscription message as a toast.
 */
package com.pelmeza.client

import android.content.Context
import android.view.View
import android.widget.Toast
import com.pelmeza.client.data.Issue
import com.pelmeza.client.interfaces.ContextPopupPublicationInterface
import com.pelmeza.client.utils.SendGA

class DownloadClickListener(private val client: PelmezaClient, private val issue: Issue,
                            private val c: Context, private val publicationInterface: ContextPopupPublicationInterface, private val popup: PopupDismissCallback) : View.OnClickListener {

    override fun onClick(v: View?) {
        val downloadRequirementsManager = client.downloadRequirementsManager

        if (downloadRequirementsManager.canDownload(issue, c)) {
            val subscriptionStatus = downloadRequirementsManager.getSubscriptionStatus(c, issue.mPublicationType)
            if (subscriptionStatus.canOpen) {
                publicationInterface.onDownload(issue)
                SendGA.sendEvent("Click on: Download", issue.mTitle)
            } else {
                // Not subscribed to the publication
                Toast.makeText(c, subscriptionStatus.message, Toast.LENGTH_SHORT).show()
            }
        }
        // The popup closes on every path. When canDownload returns false, nothing else happens
        // here.
        popup.dismiss()
    }

}
