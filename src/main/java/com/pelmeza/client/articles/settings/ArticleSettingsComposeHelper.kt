/*
 * Appends a new ComposeView showing ArticleSettingsView to the activity's content root; every call
 * adds another view, and nothing here removes it.
 */
package com.pelmeza.client.articles.settings

import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.FragmentActivity

fun attachArticleSettingsView(activity: FragmentActivity) {
    val rootView: ViewGroup = activity.findViewById<ViewGroup>(android.R.id.content)!!
    val composeView = ComposeView(rootView.context)
    composeView.setContent {
        ArticleSettingsView()
    }
    rootView.addView(composeView)
}
