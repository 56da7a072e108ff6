/*
 * Hides the given app bar by setting it to GONE once an animation finishes; start and repeat
 * events are ignored, so the bar stays visible while the animation plays.
 */
package com.pelmeza.client.articles

import android.view.View
import android.view.animation.Animation
import com.google.android.material.appbar.AppBarLayout

class AppBarHideListener(private val appBarLayout: AppBarLayout) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) { /* no operation */ }
    override fun onAnimationRepeat(animation: Animation?) { /* no operation */ }
    override fun onAnimationEnd(animation: Animation?) {
        appBarLayout.visibility = View.GONE
    }
}
