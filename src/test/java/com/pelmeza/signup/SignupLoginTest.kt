package com.pelmeza.signup

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import app.databinding.AbstractSignupFormBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.resources.StringIds
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.R
import com.pelmeza.client.activity.MainPagerActivity
import com.pelmeza.client.signuplogin.AccountLockedDialogFragment
import com.pelmeza.client.signuplogin.SignupLoginDialogFragment
import com.pelmeza.client.signuplogin.SignupLoginViewModel
import com.pelmeza.start.AppHost
import com.pelmeza.start.HostApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The sign-up/login dialog the main screen opens for a new user: sign up, log in and its refusals, forgot password. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
class SignupLoginTest {

    private lateinit var main: MainPagerActivity
    private lateinit var dialog: SignupLoginDialogFragment
    private lateinit var model: SignupLoginViewModel

    /** Launches the app up to the sign-up/login dialog it opens for a new user. */
    private fun openDialog() {
        main = AppHost.launch() as MainPagerActivity
        AppHost.idleUntil { main.supportFragmentManager.findFragmentByTag("SignupLoginDialogFragment")?.view != null }
        dialog = main.supportFragmentManager.findFragmentByTag("SignupLoginDialogFragment") as SignupLoginDialogFragment
        model = ViewModelProvider(main)[SignupLoginViewModel::class.java]
    }

    private fun tabCount() = AppHost.find(main.window.decorView, BottomNavigationView::class.java)!!.menu.size()

    private fun texts() = AppHost.visibleTexts(main) +
        dialog.childFragmentManager.fragments.mapNotNull { (it as? DialogFragment)?.dialog?.window?.decorView }
            .flatMap { view -> ArrayList<String>().also { collect(view, it) } }

    private fun collect(view: View, into: MutableList<String>) {
        if (view is TextView && view.isShown) into.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), into)
    }

    @Test
    fun signingUpANewUserLandsOnTheMainScreenSignedIn() {
        openDialog()
        val intro = form().socialButtons.primaryButton.button
        assertTrue(AppHost.idleUntil { intro.isShown && intro.text.toString() == "Get started" })
        intro.performClick()                         // on to the sign-up form
        AppHost.idleUntil { model.selectedCountry.value != null }   // the country the server says the user is in
        assertEquals("SE", model.selectedCountry.value)
        form().emailInput.getPelmezaDesignSystemInputEditText().setText("new.reader@example.com")
        form().passwordInput.getPelmezaDesignSystemInputEditText().setText("newpass1")
        val signUp = form().emailInputContainer.button  // the form's button
        assertTrue(AppHost.idleUntil { signUp.isShown && signUp.isEnabled && signUp.text.toString() == "Sign up" })
        signUp.performClick()
        assertTrue(AppHost.idleUntil { tabCount() == 3 })
        assertTrue(AppHost.backend!!.requests.contains("POST /v1/account/signup"))
        val client = PelmezaClient.getInstance()
        assertEquals("new.reader@example.com", client.account!!.email)
        assertTrue(client.authToken!!.isNotEmpty())
        assertTrue(AppHost.idleUntil { main.supportFragmentManager.findFragmentByTag("SignupLoginDialogFragment") == null })
    }

    @Test
    fun aWrongPasswordShowsTheCodesMessageAndStaysLoggedOut() {
        openDialog()
        model.onLinkClicked()                        // on to the login form
        model.getEmailText().value = "premium@example.com"
        model.getPasswordText().value = "wrong-one"
        // the login form shows what was typed (its field's echo of the text clears the field's error: a user types first)
        assertTrue(AppHost.idleUntil { "wrong-one" in texts() })
        model.onPrimaryButtonClicked()
        val message = main.getString(R.string.str_login_failed_reason2)
        assertTrue(AppHost.idleUntil { message in texts() })
        assertEquals(0, tabCount())
        assertEquals(null, PelmezaClient.getInstance().account)
    }

    @Test
    fun anEmptyEmailIsRefusedBeforeAnythingIsSent() {
        openDialog()
        model.onLinkClicked()
        model.getPasswordText().value = "secret123"
        model.onPrimaryButtonClicked()
        AppHost.idleUntil { main.getString(StringIds.str_incorrect_email_format) in texts() }
        assertTrue(main.getString(StringIds.str_incorrect_email_format) in texts())
        assertFalse(AppHost.backend!!.requests.contains("POST /v1/account/login"))
    }

    @Test
    fun aLockedAccountOpensTheAccountLockedDialog() {
        openDialog()
        model.onLinkClicked()
        model.getEmailText().value = "locked@example.com"
        model.getPasswordText().value = "secret123"
        model.onPrimaryButtonClicked()
        assertTrue(AppHost.idleUntil { dialog.childFragmentManager.findFragmentByTag("ACCOUNT_LOCKED") is AccountLockedDialogFragment })
        val explanation = main.getString(StringIds.str_locked_explanation_format, "locked@example.com")
        assertTrue(AppHost.idleUntil { explanation in texts() })
        assertEquals(0, tabCount())
    }

    @Test
    fun forgotPasswordReportsTheEmailSent() {
        openDialog()
        model.onLinkClicked()
        model.getEmailText().value = "free@example.com"
        AppHost.idleUntil { form().linkButton.isShown }
        form().linkButton.performClick()             // "forgot password?"
        val sent = main.getString(StringIds.str_check_your_email_format, "free@example.com")
        assertTrue(AppHost.idleUntil { sent in texts() })
        assertTrue(main.getString(StringIds.str_forgot_password_dialog_title) in texts())
        assertEquals(listOf("free@example.com"), AppHost.backend!!.passwordResets)
    }

    @Test
    fun aCountryWhereTheServiceIsNotOfferedIsRefusedWithTheCodesMessage() {
        openDialog()
        model.onButtonClicked()
        AppHost.idleUntil { model.countries.value != null }
        form().submitButton.performClick()           // the form's country button opens the picker
        AppHost.idleUntil { dialog.childFragmentManager.findFragmentByTag("COUNTRY_PICKER")?.view != null }
        val picker = dialog.childFragmentManager.findFragmentByTag("COUNTRY_PICKER") as DialogFragment
        val list = AppHost.find(picker.dialog!!.window!!.decorView, RecyclerView::class.java)!!
        AppHost.idleUntil { list.adapter!!.itemCount == 4 }
        val us = (0 until list.childCount).map { list.getChildAt(it) }
            .first { v -> ArrayList<String>().also { collect(v, it) }.contains("United States") }
        us.performClick()
        val refused = main.getString(StringIds.str_country_is_not_available)
        assertTrue(AppHost.idleUntil { refused in AppHost.visibleTexts(main) })
        assertEquals("US", model.selectedCountry.value)
    }

    /** The dialog's form, as its data binding holds its views. */
    private fun form() = DataBindingUtil.getBinding<AbstractSignupFormBinding>(dialog.requireView())!!
}
