package com.pelmeza.client

import android.view.View
import com.pelmeza.client.data.Issue

class UnblacklistClickListener(private val issue: Issue, private val client: PelmezaClient, private val popup: PopupDismissCallback) : View.OnClickListener {

    override fun onClick(v: View?) {
        PopupFactory.applyHiddenState(issue, client, false, "Remove from Hidden")
        popup.dismiss()
    }

}
