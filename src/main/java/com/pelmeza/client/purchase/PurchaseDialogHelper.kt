package com.pelmeza.client.purchase

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.pelmeza.client.StateUtils
import com.pelmeza.client.fragments.InAppPurchaseDialogFragment

/** Shows the in-app purchase dialog (InAppPurchaseDialogFragment) for a publication type, once at a time. */
object PurchaseDialogHelper {
    private const val TAG = "InAppPurchaseDialogFragment"

    @JvmStatic
    fun show(activity: Activity, fragmentManager: FragmentManager, publicationType: Int, showTrialIfAvailable: Boolean) {
        if (StateUtils.isFinishing(activity) || fragmentManager.isStateSaved) return
        if (fragmentManager.findFragmentByTag(TAG) != null) return
        val dialog = InAppPurchaseDialogFragment()
        dialog.arguments = Bundle().apply {
            putInt("IN_APP_PURCHASE_PUBLICATION_TYPE", publicationType)
            putBoolean("IN_APP_PURCHASE_SHOW_TRIAL_IF_AVAILABLE", showTrialIfAvailable)
        }
        dialog.show(fragmentManager, TAG)
    }
}
