/*
 * Shows a modal dialog whose loading state, title, icon, subtitle and open-mail-app view all
 * follow one password reset status from the activity-scoped SignupLoginViewModel. Each setter gets
 * its own map of that status, where null means the reset is still running, true means it succeeded
 * and false means it failed.
 */
package com.pelmeza.client.signuplogin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.map
import app.designsystem.modal.BaseModalDialog
import app.designsystem.modal.BaseModalDialog.ModalInitializer
import app.resources.Drawables
import app.resources.StringIds
import com.pelmeza.client.utils.SendGA

class ForgotPasswordDialogFragment : BaseModalDialog() {

    /**
     * Inflate the view and setup the content view
     */
    override fun setupContent(initializer: ModalInitializer, inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?) {

        // The spinner stays on only while no result has arrived, so either true or false ends it.
        initializer.setLoading(viewModel.passwordResetStatus().map { loginStatus ->
            return@map loginStatus == null
        })

        initializer.setTitle(viewModel.passwordResetStatus().map { loginStatus ->
            val stringId = when (loginStatus) {
                null -> StringIds.str_attempting_password_reset
                true -> StringIds.str_forgot_password_dialog_title
                false -> StringIds.str_failed_password_reset
            }
            return@map getString(stringId)
        })

        initializer.setDescription(viewModel.passwordResetStatus().map { loginStatus ->
            when (loginStatus) {
                // A failure gets the info icon, while null and success both get the message icon.
                false -> return@map Drawables.pelmeza_design_system_icon_info
                else -> return@map Drawables.pelmeza_design_system_icon_message
            }
        })
        initializer.setSubtitle(viewModel.passwordResetStatus().map { loginStatus ->
            when (loginStatus) {
                null -> return@map ""
                // The email value is read when the status changes, so a later email edit does not
                // update this text.
                true -> return@map getString(StringIds.str_check_your_email_format, viewModel.email().value)
                false -> return@map getString(StringIds.generalErrorText)
            }
        })

        // The helper gets a stream that is true only on success, and never on null or false.
        val openMailAppView = OpenMailAppHelper.createView(this, inflater, container,
                viewModel.passwordResetStatus().map { loginStatus -> loginStatus == true })

        initializer.setCustomView(openMailAppView)
    }

    /**
     * Scoped to the host activity, so the dialog shares its status and email with anything else in
     * that activity using this view model.
     */
    private val viewModel by activityViewModels<SignupLoginViewModel>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null bundle means the fragment is being recreated, for example after rotation, so
        // the screen view is counted only on first creation.
        if (savedInstanceState == null) {
            SendGA.sendScreenView("Reset password")
        }
    }

    companion object
}
