package com.pelmeza.client

import android.os.Bundle
import android.view.View
import com.pelmeza.client.data.Issue
import com.pelmeza.client.fragments.CoverPreviewDialogFragment
import com.pelmeza.client.interfaces.ContextPopupPublicationInterface
import com.pelmeza.client.utils.SendGA

class PreviewCoverClickListener(private val publicationInterface: ContextPopupPublicationInterface, private val issue: Issue, private val popup: PopupDismissCallback) : View.OnClickListener {

    override fun onClick(v: View?) {
        popup.dismiss()
        val coverPreviewDialog = CoverPreviewDialogFragment()
        coverPreviewDialog.arguments = Bundle().apply { putParcelable("com.pelmeza.client.READER_ISSUE", issue) }
        coverPreviewDialog.show(publicationInterface.getFragmentManager(), CoverPreviewDialogFragment.COVER_PREVIEW_KEY)
        SendGA.sendEvent("Click on: Preview Cover", issue.mTitle)
    }

}
