/*
 * Holds optional resource ids, a dismissible flag and a callback as mutable constructor state, and
 * copies them onto the dialog's initializer when content is set up; a null resource id leaves its
 * setter uncalled.
 */
package app.designsystem.modal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

open class NotificationConfig(
    private var iconRes: Int? = null,
    private var titleRes: Int? = null,
    private var messageRes: Int? = null,
    private var dismissible: Boolean = true,
    private var onDismiss: (() -> Unit)? = null
) : BaseModalDialog(false) {

    override fun setupContent(
        initializer: BaseModalDialog.ModalInitializer,
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {

        iconRes?.let {
            initializer.setDescriptionValue(it)
        }

        titleRes?.let {
            initializer.setSubtitleRes(it)
        }

        messageRes?.let {
            initializer.setPrimaryButtonTextRes(it)
        }

        // Cancelable follows dismissible, which defaults to true.
        initializer.setCancelable(dismissible)
        // onDismiss is passed even when null.
        initializer.setPrimaryAction(onDismiss)
    }
}
