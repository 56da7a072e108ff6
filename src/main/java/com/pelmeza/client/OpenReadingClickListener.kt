package com.pelmeza.client

import android.view.View
import com.pelmeza.client.data.Issue
import com.pelmeza.client.interfaces.ContextPopupPublicationInterface
import com.pelmeza.client.utils.SendGA

class OpenReadingClickListener(private val publicationInterface: ContextPopupPublicationInterface, private val issue: Issue, private val popup: PopupDismissCallback) : View.OnClickListener {

    override fun onClick(v: View?) {
        popup.dismiss()
        publicationInterface.onOpenPublication(issue, TrackingData.forRoot("ContextPopup"))
        SendGA.sendEvent("Click on: Open and Read", issue.mTitle)
    }

}
