/*
 * Fills a logout confirmation modal with an icon, a title and button texts, and a secondary action
 * that logs the user out.
 */
package com.pelmeza.client.fragments

import app.account.LogoutHelper
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.pelmeza.client.activity.MainPagerActivity
import app.designsystem.modal.BaseModalDialog
import app.designsystem.modal.NotificationConfig
import app.resources.Drawables
import app.resources.StringIds

class LogoutFragment : NotificationConfig() {

    override fun setupContent(
        modal: BaseModalDialog.ModalInitializer,
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
        modal.apply {
            setDescriptionValue(Drawables.pelmeza_design_system_icon_log_out)
            setSubtitleRes(StringIds.str_LogoutTitle)
            setPrimaryButtonTextRes(StringIds.str_LogoutMessage)
            setSecondaryAction(StringIds.str_LogoutConfirm) {
                (activity as? MainPagerActivity)?.let {
                    LogoutHelper.performLogout(
                        isLogin = false,
                        mail = null,
                        password = null,
                        dialog = null,
                        statusView = null,
                        a = it
                    )
                }
            }
        }
    }

    companion object
}
