/*
 * Hides the toolbar by setting it to GONE once the animation ends, leaving it visible while the
 * animation runs.
 */
package com.pelmeza.client.articles

import android.view.View
import android.view.animation.Animation
import androidx.appcompat.widget.Toolbar

class ToolbarHideListener(private val toolbar: Toolbar) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
        // No operation here
    }

    override fun onAnimationRepeat(animation: Animation?) {
        // No operation here
    }

    override fun onAnimationEnd(animation: Animation?) {
        toolbar.visibility = View.GONE
    }
}
