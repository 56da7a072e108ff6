/*
 * Shows the account-hold dialog at most once per 12 hours, tracked by a timestamp in the client's
 * preferences that is saved before the dialog appears.
 */
package app.sydevel

import androidx.fragment.app.FragmentActivity
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.utils.showDialog

fun FragmentActivity.showSydeVelPopup(allowMultipleCalls: Boolean) {
    val currentTime = System.currentTimeMillis()
    val lastPopupTime = PelmezaClient.instance().preferences.getLong("SydeVelLastPopupTime", 0)
    // 12 * 60 * 60 * 1000 = 43,200,000 ms; with no stored time the default 0 lets the first call
    // through.
    if (currentTime - lastPopupTime >= 12 * 60 * 60 * 1000L) {
        if (allowMultipleCalls) {
            val fragment = supportFragmentManager.findFragmentByTag("SydeVelFragment")

            if (fragment?.isVisible == true) return
        }

        PelmezaClient.instance().preferences.edit()
            .putLong("SydeVelLastPopupTime", currentTime)
            .apply()
        supportFragmentManager.showDialog(SydeVelFragment(), "SydeVelFragment")
    }
}
