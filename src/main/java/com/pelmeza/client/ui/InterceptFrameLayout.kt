/*
 * A FrameLayout that lets a listener see each event reaching onInterceptTouchEvent. The listener
 * runs first and cannot change the result; the frame then returns its usual decision.
 */
package com.pelmeza.client.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

class InterceptFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    var onInterceptTouchEventListener: ((event: MotionEvent?) -> Unit)? = null

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        onInterceptTouchEventListener?.invoke(ev)
        return super.onInterceptTouchEvent(ev)
    }
}
