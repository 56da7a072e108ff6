/*
 * Builds a modal dialog through the base class's initializer, and its secondary action opens the
 * Play Store subscriptions page with a view intent.
 */
package app.sydevel

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import app.designsystem.modal.BaseModalDialog
import app.designsystem.modal.NotificationConfig
import app.resources.Drawables
import app.resources.StringIds

class SydeVelFragment : BaseModalDialog() {
    override fun setupContent(
        modalInitializer: BaseModalDialog.ModalInitializer,
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
        modalInitializer.setDescriptionValue(Drawables.pelmeza_design_system_icon_eye_on)
        modalInitializer.setSubtitleRes(StringIds.str_account_hold_title)
        modalInitializer.setPrimaryButtonTextRes(StringIds.str_account_hold_description)
        modalInitializer.setCancelable(false)
        // The lambda runs only when the secondary action is chosen, and then launches the
        // subscriptions page.
        modalInitializer.setSecondaryAction(StringIds.str_account_hold_action_button) {
            openSubscriptionsPage()
        }
    }

    private fun openSubscriptionsPage() {
        val uri = Uri.parse("https://play.google.com/store/account/subscriptions")
        val webIntent = Intent(Intent.ACTION_VIEW, uri)

        // activity is null once the fragment is detached, so the safe call skips the launch then
        // instead of throwing.
        activity?.startActivity(webIntent)
    }

    companion object
}
