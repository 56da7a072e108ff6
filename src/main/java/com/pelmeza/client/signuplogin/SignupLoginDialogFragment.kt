package com.pelmeza.client.signuplogin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.lifecycleScope
import app.databinding.AbstractSignupFormBinding
import com.pelmeza.client.LayoutIds
import com.pelmeza.client.rds.DialogData
import com.pelmeza.client.utils.SendGA
import com.pelmeza.di.eventflow.EventRelay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * The sign-up/log-in dialog: the intro with the issue covers and the e-mail/password form of [SignupLoginViewModel].
 * It opens the forgot-password, account-locked and country-picker dialogs the view model asks for, and closes once
 * the user is signed in.
 */
class SignupLoginDialogFragment : SignupLoginDialogFragmentBase() {

    lateinit var eventRelay: EventRelay

    private val viewModel: SignupLoginViewModel by createViewModelLazy(
        SignupLoginViewModel::class,
        SignupLoginDialogFragmentSpecialInlinedActivityViewModelsDefaultClosure(this),
        SignupLoginDialogFragmentSpecialInlinedActivityViewModelsDefaultClosure2(null, this),
        SignupLoginDialogFragmentSpecialInlinedActivityViewModelsDefaultClosure3(this),
    )

    private var binding: AbstractSignupFormBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Material_Light_NoActionBar_Fullscreen)
        if (savedInstanceState == null) {
            SendGA.sendScreenView("Create and Login")
            SendGA.sendEvent("Create and Login", "Open", arguments?.getString("Source"))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<AbstractSignupFormBinding>(inflater, LayoutIds.signup_login, container, false)
        this.binding = binding
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(viewModel)
        binding.linkButton.setOnClickListener { viewModel.onForgotPasswordClicked() }
        binding.submitButton.setOnClickListener { viewModel.onCountryButtonClicked() }

        viewModel.screen.observe(viewLifecycleOwner) { screen -> if (screen != null) showScreen(screen) }
        viewModel.dialogLiveData.observe(viewLifecycleOwner) { data -> if (data != null) showErrorDialog(data) }

        viewLifecycleOwner.lifecycleScope.launch(block = SignupLoginDialogFragmentOnCreateViewClosure1x1(this))
        return binding.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /** Waits for the sign-up or login to finish, then closes the dialog on the signed-in main screen. */
    suspend fun runNavigateAfterLogin() {
        viewModel.loggedIn.first { it }
        SendGA.sendEvent("Create and Login", if (viewModel.signedUp) "Signed up" else "Logged in", arguments?.getString("Source"))
        dismissAllowingStateLoss()
    }

    private fun showScreen(screen: SignupLoginViewModel.Screen) {
        viewModel.onScreenShown()
        val dialog: DialogFragment = when (screen) {
            SignupLoginViewModel.Screen.FORGOT_PASSWORD -> ForgotPasswordDialogFragment()
            SignupLoginViewModel.Screen.ACCOUNT_LOCKED -> AccountLockedDialogFragment()
            SignupLoginViewModel.Screen.COUNTRY_PICKER -> SignupLoginCountryPickerDialogFragment()
        }
        dialog.show(childFragmentManager, screen.name)
    }

    private fun showErrorDialog(data: DialogData) {
        val description = data.action?.invoke()
            ?.let { getString(data.descriptionResource, it) }
            ?: getString(data.descriptionResource)
        AlertDialog.Builder(requireContext())
            .setTitle(data.headerResource)
            .setMessage(description)
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { viewModel.dialogLiveData.value = null }
            .show()
    }

    companion object
}
