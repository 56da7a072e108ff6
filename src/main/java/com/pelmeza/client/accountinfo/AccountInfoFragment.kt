package com.pelmeza.client.accountinfo

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import app.databinding.AccountInfoFragmentBinding
import com.pelmeza.client.AppUtils
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.activity.BaseActivity
import com.pelmeza.client.parseddata.SubscriptionPaymentType
import com.pelmeza.client.purchase.PurchaseDialogHelper
import com.pelmeza.client.utils.SendGA

/**
 * The account information: the signed-in e-mail and the active subscription with its payment channel,
 * a way to manage it where it was bought (else the account's web settings), or to buy one. Shown by [showAccountInfoFragment].
 */
class AccountInfoFragment : AccountInfoDialogFragmentBase() {

    private val viewModel by viewModels<AccountInfoViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            SendGA.sendScreenView("Account information")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<AccountInfoFragmentBinding>(
            inflater, LayoutIds.account_info_fragment, container, false
        )
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(viewModel)

        binding.imageView.setOnClickListener { dismissAllowingStateLoss() }
        binding.manageButton.setOnClickListener { openManageSubscription(viewModel.getPaymentType().value) }
        // no manage button: the account's web settings page (accounts/edit), after the PIN for an age-restricted profile
        binding.linkText.setOnClickListener {
            AppUtils.showPinCodeThenSettings(requireActivity(), childFragmentManager, (requireActivity() as BaseActivity).eventRelay, true, false, false)
        }
        binding.contentGateView.root.setOnClickListener {
            PurchaseDialogHelper.show(requireActivity(), parentFragmentManager, 0, true)
        }

        viewModel.getErrorMessageLiveData().observe(viewLifecycleOwner) { messageId ->
            if (messageId != null) {
                Toast.makeText(requireContext(), messageId, Toast.LENGTH_LONG).show()
                viewModel.getErrorMessageLiveData().value = null
            }
        }
        viewModel.ensureAccountLoaded()
        return binding.root
    }

    /**
     * Opens the place where the subscription was bought: the store's subscription page for a Google Play
     * purchase, the support site for a web purchase.
     */
    private fun openManageSubscription(paymentType: SubscriptionPaymentType?) {
        val url = when (paymentType) {
            SubscriptionPaymentType.GOOGLE_IN_APP -> "https://play.google.com/store/account/subscriptions"
            SubscriptionPaymentType.WEB -> getString(app.resources.StringIds.support_url)
            else -> return
        }
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(requireContext(), app.resources.StringIds.generalErrorText, Toast.LENGTH_LONG).show()
        }
    }
}
