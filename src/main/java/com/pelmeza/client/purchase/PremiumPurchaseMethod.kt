/*
 * Purchase method that needs no startup: it marks itself ready with payment allowed while it is
 * being constructed. A purchase opens the trial popup web flow. The lifecycle, restore and retry
 * hooks do nothing.
 */
package com.pelmeza.client.purchase

import android.app.Activity
import app.resources.StringIds
import com.pelmeza.client.PelmezaClient

/**
 * Purchase method that opens the trial popup web flow.
 */
class PremiumPurchaseMethod(listener: PurchaseMethod.PurchaseListener) : PurchaseMethod(listener) {
    override fun initialize() {
    }

    override fun onPause() {
    }

    override fun onResume() {
    }

    override fun restorePurchases() {
    }

    override fun startPurchase(activity: Activity) {
        // The trial flag is always false here, so the web view is never asked to show a trial.
        WebViewLauncher.showTrialPopup(activity, false)
    }

    override fun retryPurchases() {
    }

    override fun getDescription(): String {
        return ""
    }

    override fun getStateText(): String {
        return "\n"
    }

    override fun getButtonText(): String {
        return PelmezaClient.instance().appContext.resources.getString(StringIds.str_premium_access_button)
    }

    init {
        // This runs from init, so the listener's onStartupComplete fires during construction. In
        // PurchaseManager that set of listeners is still empty at this point.
        markStartupCompleted(true)
    }
}
