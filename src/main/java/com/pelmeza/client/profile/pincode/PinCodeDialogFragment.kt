/*
 * Shows a pin code entry screen built with Compose inside a dialog, driven by a fragment-scoped
 * PinCodeViewModel, and reports the outcome over EventBus. onCreate sets the dialog style and gets
 * the view model before onCreateView builds the ComposeView from it. onViewCreated limits the
 * height on tablets, watches closeCause and installs a dismiss listener. A non-null close cause
 * dismisses the dialog and posts a close event that is true only for CloseCause.CORRECT_PIN_CODE,
 * and dismissal through the listener posts a false close event.
 */
package com.pelmeza.client.profile.pincode

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.common.util.DeviceProperties
import app.resources.StyleIds
import com.pelmeza.di.eventflow.EventRelay
import org.greenrobot.eventbus.EventBus
import javax.inject.Inject

class PinCodeDialogFragment : DialogFragment() {

    @Inject
    lateinit var eventRelay: EventRelay

    private lateinit var pinCodeViewModel: PinCodeViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            DialogFragment.STYLE_NORMAL,
            StyleIds.PelmezaDesignSystem_ProfileEditCreateDialog_Theme_DialogWhenLarge
        )

        // Scoping the view model to this fragment gives onCreateView and the closeCause observer
        // the same instance, and it must exist before onCreateView reads it.
        pinCodeViewModel = ViewModelProvider(this).get(PinCodeViewModel::class.java)
    }


    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?,
        ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        val composeView = ComposeView(requireContext())
        composeView.initializePinCodeView(pinCodeViewModel)
        return composeView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // On tablets, limit the dialog to half the screen height
        val context = context
        if (context != null && DeviceProperties.isTablet(context)) {
            val displayMetrics = resources.displayMetrics

            // A display 2000 pixels tall gives a dialog 1000 pixels high, while the width wraps
            // its content.
            dialog?.window?.setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                displayMetrics.heightPixels / 2
            )
        }

        // Dismiss once a close cause arrives and report whether the pin code was correct
        pinCodeViewModel.closeCause.observe(this) { closeCause ->
            if (closeCause != null) {
                dismiss()
                EventBus.getDefault()
                    .post(PinCodeDialogFragmentCloseEvent(closeCause == CloseCause.CORRECT_PIN_CODE))
            }
        }

        // Setting this listener replaces the one the dialog already had, so the fragment's own
        // onDismiss is called here before the false close event is posted.
        dialog?.setOnDismissListener { dialog ->
            this@PinCodeDialogFragment.onDismiss(dialog)
            onDismissed(dialog)
        }
    }

    private fun onDismissed(dialog: DialogInterface) {
        EventBus.getDefault()
            .post(PinCodeDialogFragmentCloseEvent(false))
    }

    companion object
}
