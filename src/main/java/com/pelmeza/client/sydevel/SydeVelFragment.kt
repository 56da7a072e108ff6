/*
 * Builds a notice screen through BaseScreenFragment with an eye icon, the str_account_hold title
 * and description strings, and no close button. Its single action button opens the Play Store
 * subscriptions page with a view intent.
 */
package com.pelmeza.client.sydevel

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.pelmeza.client.DrawableRes
import com.pelmeza.client.StringResources
import com.pelmeza.client.rds.BaseScreenFragment
import com.pelmeza.client.rds.ContentInitializer

class SydeVelFragment() : BaseScreenFragment() {

    override fun setupContent(
        initializer: ContentInitializer.Builder,
        inflater: LayoutInflater,
        group: ViewGroup?,
        bundle: Bundle?
    ) {
        initializer.apply {
            setIcon(DrawableRes.pelmeza_design_system_icon_eye_on)
            setTitle(StringResources.str_account_hold_title)
            setDescription(StringResources.str_account_hold_description)
            setShowCloseButton(false)
            setActionButton(StringResources.str_account_hold_action_button) {
                // The generic VIEW action with this URL leaves the choice of handler to the
                // system, such as a browser or the store app, because no target package is set.
                val intent = Intent("android.intent.action.VIEW").apply {
                    data = Uri.parse("https://play.google.com/store/account/subscriptions")
                }
                // The fragment may already be detached when the button is pressed
                this@SydeVelFragment.activity?.startActivity(intent)
            }
        }
    }

    companion object
}
