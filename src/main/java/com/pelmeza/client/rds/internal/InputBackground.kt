/*
 * A background view for a text input whose drawable follows three flags; each setter swaps the
 * drawable right away.
 */
package com.pelmeza.client.rds.internal

import android.content.Context
import android.util.AttributeSet
import android.view.View
import app.resources.Drawables

class InputBackground @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    public var textFieldHasFocus: Boolean = false
        set(value) {
            field = value
            updateBackground()
        }

    public var textFieldHasError = false
        set(value) {
            field = value
            updateBackground()
        }

    public var textFieldHasHighlighting = false
        set(value) {
            field = value
            updateBackground()
        }

    /**
     * Priority is highlighting, then error, then focus, then plain. For example, error and focus
     * both true picks the error drawable.
     */
    private fun updateBackground() {
        setBackgroundResource(
                if (textFieldHasHighlighting) {
                    Drawables.rds_internal_input_highlighted_background
                } else if (textFieldHasError) {
                    Drawables.rds_interrnal_input_error_background
                } else if (textFieldHasFocus) {
                    Drawables.rds_internal_input_focused_background
                } else {
                    Drawables.rds_internal_input_background
                }
        )
    }

}
