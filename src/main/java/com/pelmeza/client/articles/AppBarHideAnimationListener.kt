/*
 * Listens to an animation and sets the given app bar to GONE once it finishes, so it also gives up
 * its layout space; start and repeat events are ignored.
 */
package com.pelmeza.client.articles

import android.view.View
import android.view.animation.Animation
import com.google.android.material.appbar.AppBarLayout

class AppBarHideAnimationListener internal constructor(
    private val layout: AppBarLayout,
) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        layout.visibility = View.GONE
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }
}
