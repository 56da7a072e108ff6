package com.pelmeza.client

import android.view.View
import com.pelmeza.client.data.Issue
import com.pelmeza.client.eventbus.FavouriteEvent
import com.pelmeza.client.utils.SendGA
import org.greenrobot.eventbus.EventBus

class AddFavouriteClickListener(private val issue: Issue, private val client: PelmezaClient, private val popup: PopupDismissCallback) : View.OnClickListener {

    override fun onClick(v: View?) {
        client.favoritesRepository.setFavorite(issue, true)
        client.reloadData(0x02)
        popup.dismiss()
        client.updateIssue(issue)
        EventBus.getDefault().post(FavouriteEvent(issue.mIssueId, issue.mPublicationId, true))
        SendGA.sendEvent("Click on: Add to Favorites", issue.mTitle)
    }

}
