/*
 * Shows a dialog that offers a purchase, or a route to settings, depending on the state of
 * PurchaseManager, and closes itself once the download requirements for the given publication type
 * are met. onCreateDialog reads the publication type and the trial flag from the arguments and
 * registers the fragment as a listener, which onDestroy removes. Each listener callback posts its
 * UI work through the activity's runOnUiThread, and reset events from eventRelay re-run the access
 * check. Every view update goes through the nullable binding, so calls made after onDestroyView
 * change nothing.
 */
package com.pelmeza.client.fragments

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.databinding.ScrollableDialogBinding
import app.resources.AttrResources
import app.resources.StringIds
import app.resources.StyleIds
import analytics.AnalyticsTracker
import helpers.EmailHasher
import com.pelmeza.client.AppUtils
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.purchase.PurchaseManager
import com.pelmeza.client.purchase.PurchaseMethod
import com.pelmeza.client.services.SettingsService
import com.pelmeza.di.eventflow.EventRelay
import events.NavigationResetEvent
import kotlinx.coroutines.launch

class InAppPurchaseDialogFragment : HiltInAppPurchaseDialogFragment(), PurchaseMethod.PurchaseListener {

    /**
     * Passed to settingsService.launch whenever the dialog closes; stays false unless the argument
     * sets it.
     */
    private var showTrialIfAvailable: Boolean = false
    lateinit var eventRelay: EventRelay
    /**
     * Stays 0 when no arguments are given; it is the type handed to the download-requirements
     * check.
     */
    private var publicationType: Int = 0

    lateinit var connectivity: AnalyticsTracker

    lateinit var settingsService: SettingsService

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Must run before super.onCreateDialog so the dialog is built with this theme.
        setStyle(STYLE_NORMAL, StyleIds.PelmezaDesignSystem_Theme)
        val dialog = super.onCreateDialog(savedInstanceState)
        val arguments = getArguments()
        if (arguments != null) {
            publicationType = arguments.getInt("IN_APP_PURCHASE_PUBLICATION_TYPE")
            showTrialIfAvailable =
                arguments.getBoolean("IN_APP_PURCHASE_SHOW_TRIAL_IF_AVAILABLE", false)
        }
        // The listener is registered here and removed in onDestroy, so it spans the fragment's
        // whole life rather than only its view's.
        PurchaseManager.addListener(this)
        return dialog
    }

    private var binding: ScrollableDialogBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Re-checks access on reset events while the fragment is at least started
        lifecycleScope.launch {
            eventRelay.events().flowWithLifecycle(lifecycle).collect { event ->
                if (event is NavigationResetEvent) {
                    onPurchaseSuccess()
                }
            }
        }

        val binding = DataBindingUtil.inflate<ScrollableDialogBinding>(
            inflater, LayoutIds.in_app_purchase, container, false
        )
        // Kept in a field so the helpers below can reach the views; onDestroyView sets it back to
        // null.
        this.binding = binding
        binding.lifecycleOwner = this
        binding.actionButton.setOnClickListener(View.OnClickListener { view -> onCloseClick(view) })
        // Renders the manager's current state right away instead of waiting for a callback.
        updatePurchaseUi()
        return binding.getRoot()
    }

    override fun onDestroy() {
        super.onDestroy()
        PurchaseManager.removeListener(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun onCloseClick(view: View?) {
        dismissWithTrialSetting()
    }

    /**
     * Every close goes through here, so settings are launched before each dismissal; the
     * state-loss variant avoids a failure if state was already saved.
     */
    private fun dismissWithTrialSetting() {
        settingsService.launch(showTrialIfAvailable)
        dismissAllowingStateLoss()
    }

    private fun clearActionButton() {
        setActionButton(null, null)
    }

    private fun onPurchaseSuccess() {
        // Skips the check once the activity is gone or finishing, since the check needs its
        // context.
        if (getActivity() == null || getActivity()?.isFinishing == true) {
            return
        }
        // Closes only when the requirements are fulfilled; otherwise the dialog stays open as it
        // is.
        if (PelmezaClient.getInstance().getDownloadRequirements().check(getContext(), publicationType).fulfilled) {
            dismissWithTrialSetting()
        }
    }

    /**
     * Picks one of three states: ready (with or without a way to pay), startup failed, or still
     * starting, where the button shows loading with no text or listener.
     */
    private fun updatePurchaseUi() {
        val manager = PurchaseManager
        if (manager.isReady()) {
            setButtonLoading(false)
            if (manager.isReadyAndCanPay()) {
                // The !! throws if isReadyAndCanPay is true but no purchase method is returned.
                val purchaseMethod = manager.getPurchaseMethod()!!
                setActionButton(
                    purchaseMethod.getButtonText(),
                    View.OnClickListener { v ->
                        purchaseMethod.startPurchase(requireActivity())
                    })
                showInfoText(purchaseMethod.getDescription())
            } else {
                // When payment isn't possible, the button opens the PIN-then-settings flow
                // instead.
                setActionButton(
                    getText(StringIds.str_premium_access_button),
                    View.OnClickListener { v -> 
                        AppUtils.showPinCodeThenSettings(
                            getActivity(),
                            getChildFragmentManager(),
                            eventRelay,
                            false,
                            true,
                            false
                        )
                    })
                // Clears any earlier description or error text.
                showInfoText("")
            }
        } else if (manager.hasStartupFailed()) {
            setButtonLoading(false)
            clearActionButton()
            // Connected devices get the general error; offline ones get the no-internet message.
            val errorText = if (connectivity.isConnected())
                getText(StringIds.generalErrorText)
            else
                getText(StringIds.str_cant_download_new_content_without_internet_message)
            showErrorText(errorText)
        } else {
            setButtonLoading(true)
            clearActionButton()
        }
    }

    private fun setContentVisible(visible: Boolean) {
        // INVISIBLE keeps the button's space, so the layout doesn't shift while a purchase runs.
        binding?.actionButton?.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    private fun showErrorText(text: CharSequence?) {
        val color = EmailHasher.getColorFromAttr(requireContext(), AttrResources.specialInkErrorMain)
        setMessage(text, color)
    }

    private fun showInfoText(text: CharSequence?) {
        val color = EmailHasher.getColorFromAttr(requireContext(), AttrResources.inkMain)
        setMessage(text, color)
    }

    private fun setMessage(text: CharSequence?, color: Int) {
        binding?.bodyView?.text = text
        binding?.bodyView?.setTextColor(color)
    }

    private fun setActionButton(text: CharSequence?, onClickListener: View.OnClickListener?) {
        // Null or empty text disables the button, so clearActionButton leaves it disabled with no
        // listener.
        binding?.saveButton?.setEnabled(!TextUtils.isEmpty(text))
        binding?.saveButton?.setText(text)
        binding?.saveButton?.setClickListener(onClickListener)
    }

    private fun setButtonLoading(loading: Boolean) {
        binding?.saveButton?.setLoading(loading)
    }

    override fun onStartupComplete() = onStateChanged()

    override fun onStartupFailed() = onStateChanged()

    override fun onStateChanged() {
        val activity = getActivity()
        if (activity != null && !activity.isFinishing()) {
            // Re-renders on the UI thread; skipped once the activity is null or finishing.
            activity.runOnUiThread(Runnable { this.updatePurchaseUi() })
        }
    }

    /**
     * Undoes what onPurchaseStarted did: stops the loading state and shows the action button
     * again.
     */
    override fun onPurchaseFailed() {
        val activity = getActivity()
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(Runnable {
                this.setButtonLoading(false)
                this.setContentVisible(true)
            })
        }
    }

    override fun onPurchaseStarted() {
        val activity = getActivity()
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(Runnable {
                this.setButtonLoading(true)
                this.setContentVisible(false)
            })
        }
    }

    companion object
}
