/*
 * A text view that draws its text underlined by adding the underline flag to its paint flags at
 * construction, keeping any flags already set.
 */
package com.pelmeza.client.rds

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

open class PelmezaDesignSystemTextLinkButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): AppCompatTextView(
    context, attrs, defStyleAttr)
{
    init {
        paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }
}
