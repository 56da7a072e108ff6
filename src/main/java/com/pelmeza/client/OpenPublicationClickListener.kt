package com.pelmeza.client

import android.view.View
import com.pelmeza.client.data.Issue
import com.pelmeza.client.interfaces.ContextPopupPublicationInterface
import com.pelmeza.client.utils.SendGA

class OpenPublicationClickListener(private val publicationInterface: ContextPopupPublicationInterface, private val anchor: View, private val issue: Issue, private val popup: PopupDismissCallback) : View.OnClickListener {

    override fun onClick(v: View?) {
        popup.dismiss()
        publicationInterface.onOpenPublication(anchor, issue)
        SendGA.sendEvent("Click on: Open Publication", issue.mTitle)
    }

}
