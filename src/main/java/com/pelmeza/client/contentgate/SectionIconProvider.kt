/*
 * Picks a section icon by substring, so a style like "header edit-settings-icon" gets the edit
 * icon and any other style, empty included, gets the speech bubble.
 */
package com.pelmeza.client.contentgate

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.resources.Drawables

object SectionIconProvider {
    fun iconFor(context: Context, style: String): Drawable? {
        return if (style.contains("edit-settings-icon")) {
            ContextCompat.getDrawable(context, Drawables.pelmeza_design_system_icon_edit)
        } else {
            ContextCompat.getDrawable(context, Drawables.pelmeza_design_system_icon_speech_bubble)
        }
    }
}
