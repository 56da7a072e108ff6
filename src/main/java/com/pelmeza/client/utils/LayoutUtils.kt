package com.pelmeza.client.utils

import android.content.res.Resources
import android.graphics.Color
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils

object LayoutUtils {

    /**
     * Width in pixels of the whole display.
     */
    @JvmStatic
    fun getScreenWidth(resources: Resources): Int = resources.displayMetrics.widthPixels

    /**
     * Width in pixels of the screen space available to the app (the display less the system decorations).
     */
    @JvmStatic
    fun getUsableWidth(resources: Resources): Int =
        (resources.configuration.screenWidthDp * resources.displayMetrics.density).toInt()

    /**
     * Blends the color with white: [ratio] 0 keeps the color, 1 gives white.
     */
    @JvmStatic
    @ColorInt
    fun blend(@ColorInt color: Int, ratio: Float): Int = ColorUtils.blendARGB(color, Color.WHITE, ratio)

    @JvmStatic
    fun applyTextColor(textView: TextView, @ColorInt color: Int) {
        if (textView.currentTextColor != color) {
            textView.setTextColor(color)
        }
    }

    /**
     * Hides the soft keyboard shown for the view's window.
     */
    @JvmStatic
    fun hideKeyboard(view: View) {
        val inputMethodManager = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
