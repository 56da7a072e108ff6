/*
 * Listens to an animation and sets the given toolbar to GONE when it ends, freeing its layout
 * space; start and repeat events do nothing.
 */
package com.pelmeza.client.articles

import android.view.View
import android.view.animation.Animation
import androidx.appcompat.widget.Toolbar

class ToolbarHideAnimationListener internal constructor(
    private val toolbar: Toolbar,
) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        toolbar.visibility = View.GONE
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }
}
