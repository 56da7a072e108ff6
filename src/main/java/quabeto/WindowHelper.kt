package quabeto

import androidx.fragment.app.FragmentActivity

import com.pelmeza.client.utils.showDialog

/**
 * Shows the trial modal; when [prevent] is set, nothing happens if it is already visible.
 */
fun FragmentActivity.showTrialModal(prevent: Boolean) {
    // When prevent is false, the modal is shown even if one with this tag is visible.
    supportFragmentManager
        .takeUnless { prevent && it.findFragmentByTag("trialModal")?.isVisible == true }
        ?.let { supportFragmentManager.showDialog(DemoScreenFragment(), "trialModal") }
}
