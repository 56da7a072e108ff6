package quabeto

import androidx.fragment.app.FragmentActivity

import com.pelmeza.client.utils.DialogUtils

/**
 * Shows the trial modal; when [prevent] is set, nothing happens if it is already visible.
 */
fun FragmentActivity.showTrialModal(prevent: Boolean) {
    supportFragmentManager
        .takeUnless { prevent && it.findFragmentByTag("trialModal")?.isVisible == true }
        ?.let { DialogUtils.showDialogFragment(supportFragmentManager, DemoScreenFragment(), "trialModal") }
}
