package com.pelmeza.client

import android.content.Context
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.pelmeza.client.data.Issue
import com.pelmeza.client.utils.SendGA
import com.pelmeza.client.utils.ShareContent

class ShareClickListener(private val issue: Issue, private val c: Context, private val popup: PopupDismissCallback) : View.OnClickListener {

    override fun onClick(v: View?) {
        popup.dismiss()
        (c as? AppCompatActivity)?.let { ShareContent.shareIssue(it, issue.mIssueId, null) }
        SendGA.sendEvent("Click on: Share Issue", issue.mTitle)
    }

}
