/*
 * A WebView whose three constructors all pass their context through ensureConfiguration first. On
 * API levels below 23 the view is built on a context created from an empty Configuration. From 23
 * upward it gets the caller's context unchanged.
 */
package com.pelmeza.client.ui

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebView

open class FixedWebView : WebView {

    companion object {

        /**
        Below API 23 the WebView is created with a fresh configuration context.
         */
        private fun Context.ensureConfiguration() = if (Build.VERSION.SDK_INT < 23) {
            this.createConfigurationContext(Configuration())
        } else {
            this
        }
    }

    constructor(context: Context) : super(context.ensureConfiguration())
    constructor(context: Context, attrs: AttributeSet?) : super(context.ensureConfiguration(), attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context.ensureConfiguration(),
        attrs,
        defStyleAttr
    )
}
