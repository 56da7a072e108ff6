/*
 * Click handler for the cancel-download menu item: it stops the issue's download, records an
 * analytics event with the issue title, then closes the popup.
 */
package com.pelmeza.client

import android.view.View
import com.pelmeza.client.data.Issue
import com.pelmeza.client.utils.SendGA

class CancelDownloadClickListener(private val client: PelmezaClient, private val issue: Issue, private val popup: PopupDismissCallback) : View.OnClickListener {

    override fun onClick(v: View?) {
        client.cancelDownload(issue, true)
        SendGA.sendEvent("Click on: Cancel Download", issue.mTitle)
        popup.dismiss()
    }

}
