package com.pelmeza.client.utils

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes

/**
 * Search results mark the matched words as `<em>…</em>`: turns them into HTML spans coloured from the theme.
 */
object HighlightUtils {

    private val emphasis = Regex("<em>(.*?)</em>", RegexOption.DOT_MATCHES_ALL)

    fun highlight(
        context: Context,
        text: String,
        @AttrRes textColorAttr: Int,
        @AttrRes backgroundColorAttr: Int,
    ): String {
        val textColor = toHtmlColor(resolveColor(context, textColorAttr))
        val backgroundColor = toHtmlColor(resolveColor(context, backgroundColorAttr))
        return emphasis.replace(text) { match ->
            "<span style=\"color:$textColor;background-color:$backgroundColor\">${match.groupValues[1]}</span>"
        }
    }

    private fun resolveColor(context: Context, @AttrRes attr: Int): Int {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true)) {
            return 0
        }
        return if (value.resourceId != 0) context.getColor(value.resourceId) else value.data
    }

    private fun toHtmlColor(color: Int): String = String.format("#%06X", 0xFFFFFF and color)
}
