/*
 * Receives the broadcast sent after the user picks an app in the share chooser and turns the
 * chosen component's package into an app name. It then records tracking events according to which
 * extras the share intent carries. The checks are independent, so one intent can trigger several
 * events.
 */
package com.pelmeza.client.utils

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.StatisticsManager
import com.pelmeza.client.Track
import javax.inject.Inject

class OnAppForSharingSelected : AppShareReceiverBase() {
    companion object

    @Inject
    lateinit var pelmezaClient: PelmezaClient

    @Inject
    lateinit var statisticsManager: StatisticsManager

    private fun getChosenAppName(intent: Intent?): String {
        // A null intent or a missing chosen component passes a null package to appNameFor.
        val packageName = (intent?.getParcelableExtra<ComponentName>(Intent.EXTRA_CHOSEN_COMPONENT))?.packageName
        return ShareContent.appNameFor(packageName)
    }

    private fun handleShare(intent: Intent?) {
        val appName = getChosenAppName(intent)
        //Add to share stats
        val stringExtra = intent?.getStringExtra("com.pelmeza.client.ISSUE_ID")
        if (intent != null && stringExtra != null) {
            // The page is one-based and defaults to 1 when the extra is absent. Issue shares go
            // both to the statistics manager and to tracking.
            val page = intent.getIntExtra("com.pelmeza.client.ONE_BASED_PAGE_INDEX", 1)
            val where = intent.getStringExtra("com.pelmeza.client.WHERE_IN_THE_APP_THE_USER_SHARED_FROM")
            statisticsManager.addShareEvent(stringExtra, appName, page)
            Track.trackShare(where, appName)
        }

        if (intent?.getStringExtra("com.pelmeza.client.PRODUCT_ID") != null) {
            Track.trackShare("Publication page", appName, intent.getStringExtra("com.pelmeza.client.TITLE"))
        }
        if (intent?.getStringExtra("com.pelmeza.client.ARTICLE_ID") != null) {
            Track.trackShare("Article reader", appName, intent.getStringExtra("com.pelmeza.client.TITLE"), intent.getStringExtra("com.pelmeza.client.ARTICLE_TITLE"))
        }

        // Referral shares are sent as a separate event that carries the referral source and the
        // chosen app name.
        if (intent?.getStringExtra("com.pelmeza.client.REFER_FRIEND_SHARE") != null) {
            SendGA.sendEvent("Refer", intent.getStringExtra("com.pelmeza.client.REFER_FRIEND_SOURCE"), appName)
        }
    }

    override fun onReceive(context: Context, intent: Intent?) {
        super.onReceive(context, intent)
        handleShare(intent)
    }

}
