/*
 * Configures a cancelable modal dialog by filling the initializer passed to setupContent with a
 * magazine icon, a header string and a body string.
 */
package quabeto

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import app.resources.Drawables
import app.resources.StringIds

import app.designsystem.modal.BaseModalDialog
import app.designsystem.modal.NotificationConfig

class DemoScreenFragment : NotificationConfig() {

    companion object {}

    /**
     * Of its parameters, only the initializer is used; the inflater, container and saved state are
     * ignored.
     */
    override fun setupContent(initializer: BaseModalDialog.ModalInitializer, inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) {
        initializer.setDescriptionValue(Drawables.pelmeza_design_system_icon_magazine_white)
        initializer.setSubtitleRes(StringIds.demo_header)
        initializer.setPrimaryButtonTextRes(StringIds.demo_body)
        initializer.setCancelable(true)
    }
}
