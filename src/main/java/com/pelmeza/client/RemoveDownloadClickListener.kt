/*
 * Click handler for the delete item: removes the issue's downloaded data through the requirements
 * manager, refreshes the issue in the client, logs analytics and closes the popup.
 */
package com.pelmeza.client

import android.view.View
import com.pelmeza.client.data.Issue
import com.pelmeza.client.utils.SendGA

class RemoveDownloadClickListener(private val client: PelmezaClient, private val issue: Issue, private val popup: PopupDismissCallback) : View.OnClickListener {

    override fun onClick(v: View?) {
        client.downloadRequirementsManager.removeDownloadedData(issue, true)
        client.updateIssue(issue)
        SendGA.sendEvent("Click on: Remove Downloaded Data", issue.mTitle)
        popup.dismiss()
    }

}
