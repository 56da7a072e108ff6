/*
 * Opens the refer dialog from any FragmentActivity and stores the source in the arguments bundle
 * under the key the dialog reads. It then logs an "Open" event. When isUnique is true, nothing
 * happens if a visible dialog with the "referafriend" tag already exists.
 */
package com.pelmeza.client.referafriend

import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.pelmeza.client.AppUtils
import com.pelmeza.client.utils.showDialog
import com.pelmeza.client.utils.SendGA

fun FragmentActivity.show(source: String, isUnique: Boolean = false) {
    if (AppUtils.isActivityUnavailable(this)) {
        return
    }
    if (isUnique) {
        // Check if the same dialog is opened.
        val dialogTag: String = "referafriend"
        val currentDialog: Fragment? = supportFragmentManager.findFragmentByTag(dialogTag)
        // Only a visible dialog blocks a new one; a fragment that was added under the tag but is
        // not visible still lets a second dialog open.
        if (currentDialog != null && currentDialog.isVisible) {
            return
        }
    }

    val args = Bundle()
    args.putString("com.pelmeza.client.REFER_FRIEND_SOURCE", source)
    val dialog: DialogFragment = ReferAFriendDialog()
    dialog.arguments = args
    // The tag must match dialogTag above, or the uniqueness check will never find this dialog.
    supportFragmentManager.showDialog(dialog, "referafriend")
    SendGA.sendEvent("Refer", source, "Open")
}
