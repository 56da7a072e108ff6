/*
 * Adds a new ComposeView to the activity's root content container, with PageHost.content as its
 * content; each call adds one more view.
 */
package com.pelmeza.client.reader.tableOfContents

import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.platform.ComposeView

abstract class ComposeViewHelper {
    companion object {
        @JvmStatic
        fun setComposeContent(activity: AppCompatActivity) {
            // The !! turns a missing content container into a NullPointerException.
            val parentView: ViewGroup = activity.findViewById<ViewGroup>(android.R.id.content)!!
            val composeView = ComposeView(parentView.context)

            composeView.setContent(PageHost.content)
            parentView.addView(composeView)
        }
    }
}
