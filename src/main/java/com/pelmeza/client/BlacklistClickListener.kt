package com.pelmeza.client

import android.content.Context
import android.view.View
import com.pelmeza.client.data.Issue

class BlacklistClickListener(private val client: PelmezaClient, private val c: Context, private val issue: Issue, private val popup: PopupDismissCallback) : View.OnClickListener {

    override fun onClick(v: View?) {
        PopupFactory.applyHiddenState(issue, client, true, "Add to Hidden")
        popup.dismiss()
    }

}
