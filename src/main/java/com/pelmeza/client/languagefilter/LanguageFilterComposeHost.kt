/*
 * Adds a ComposeView showing LanguageFilterContent's content to the activity's
 * android.R.id.content view, appended as its last child; each call adds one more view.
 */
package com.pelmeza.client.languagefilter

import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentActivity

object LanguageFilterComposeHost {
    fun addComposeContent(activity: FragmentActivity) {
        val parentView: ViewGroup = activity.requireViewById(android.R.id.content)
        val context = parentView.context
        val composeView = ComposeView(context)
        composeView.setContent(LanguageFilterContent.getContent())
        parentView.addView(composeView)
    }
}
