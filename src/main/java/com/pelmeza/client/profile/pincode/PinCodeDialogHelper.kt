package com.pelmeza.client.profile.pincode

import androidx.fragment.app.FragmentManager
import com.pelmeza.di.eventflow.EventRelay
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Asks for the parental PIN before something an age-restricted profile may not do (adding or editing a profile,
 * opening settings or restricted content). Without a restriction the action runs at once; with one it runs only
 * after the right PIN was entered in [PinCodeDialogFragment].
 */
object PinCodeDialogHelper {

    private const val TAG = "PinCodeDialogFragment"

    fun showPinCodeDialog(
        eventRelay: EventRelay,
        fragmentManager: FragmentManager,
        isAgeRestrictedProfile: Boolean,
        verifiedCallback: (Boolean) -> Unit,
    ) {
        if (!isAgeRestrictedProfile) {
            verifiedCallback(true)
            return
        }
        if (fragmentManager.findFragmentByTag(TAG) != null || fragmentManager.isStateSaved) {
            return
        }
        EventBus.getDefault().register(CloseListener(eventRelay, verifiedCallback))
        eventRelay.emit(PinCodeVisibilityEvent(true))
        PinCodeDialogFragment().show(fragmentManager, TAG)
    }

    /** Waits for the dialog to close: runs the callback when the PIN was right. */
    class CloseListener(
        private val eventRelay: EventRelay,
        private val verifiedCallback: (Boolean) -> Unit,
    ) {
        @Subscribe(threadMode = ThreadMode.MAIN)
        fun onPinCodeDialogClosed(event: PinCodeDialogFragmentCloseEvent) {
            // The dialog reports once when it closes: only the first report counts
            EventBus.getDefault().unregister(this)
            eventRelay.emit(PinCodeVisibilityEvent(false))
            if (event.success) {
                verifiedCallback(true)
            }
        }
    }
}
