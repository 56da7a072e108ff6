package com.pelmeza.client.accountinfo

import androidx.fragment.app.FragmentActivity
import com.pelmeza.client.utils.showDialog

/**
 * Shows [AccountInfoFragment]. With [skipIfVisible] = true nothing happens when an
 * instance is already visible.
 */
fun FragmentActivity.showAccountInfoFragment(skipIfVisible: Boolean = false) {
    if (skipIfVisible) {
        // This tag has to match the one passed to showDialog below, otherwise the visibility check
        // never finds the shown instance.
        val existing = supportFragmentManager.findFragmentByTag("SettingsAccountFragment")
        if (existing != null && existing.isVisible) {
            return
        }
    }
    supportFragmentManager.showDialog(
        AccountInfoFragment(),
        "SettingsAccountFragment",
    )
}
