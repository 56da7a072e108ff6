/*
 * A modal dialog telling the user their account is locked, with a lock icon, a fixed subtitle and
 * a link that opens a mail app. The locked email comes from the activity-scoped
 * SignupLoginViewModel.
 */
package com.pelmeza.client.signuplogin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.map
import app.designsystem.modal.BaseModalDialog
import app.resources.Drawables
import app.resources.StringIds
import com.pelmeza.client.utils.ClientProvider

class AccountLockedDialogFragment : BaseModalDialog(), ClientProvider {
	companion object

	private val viewModel: SignupLoginViewModel by activityViewModels()

	override fun setupContent(
			initializer: BaseModalDialog.ModalInitializer,
			inflater: LayoutInflater,
			container: ViewGroup?,
			savedInstanceState: Bundle?
	) {
		initializer.run {
			setDescriptionValue(Drawables.pelmeza_design_system_icon_lock)
			setSubtitleRes(StringIds.str_login_failed_reason12)
			// Mapping the LiveData re-formats the text each time the email changes, inserting the
			// email into the explanation format string.
			primaryButtonText = viewModel.lockedAccountEmail().map { formatLockedExplanation(it) }
			setCustomView(OpenMailAppHelper.createView(this@AccountLockedDialogFragment, inflater, container))
		}
	}

	private fun formatLockedExplanation(email: String): String {
		return getString(StringIds.str_locked_explanation_format, email)
	}
}
