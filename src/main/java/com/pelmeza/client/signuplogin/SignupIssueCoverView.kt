/*
 * An image view for a signup cover that slides in once, on its first non-null drawable, and
 * remembers across state saves that it did. Two XML attributes give its position and rotation when
 * part of the sunfeather. Calling startAnimation, or setting partOfSunfeatherNow, before the first
 * drawable arrives stops the slide-in.
 */
package com.pelmeza.client.signuplogin

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import app.resources.AttrIds

class SignupIssueCoverView @JvmOverloads constructor(context: Context, attrs: AttributeSet,
                                                     defStyleAttr: Int = 0) :
        AppCompatImageView(context, attrs, defStyleAttr) {
    var positionWhenPartOfSunfeather = 0
        private set
    var rotationWhenPartOfSunfeather: Float = 0f
        private set
    var partOfSunfeatherNow: Boolean = false
    private var wasAnimated: Boolean = false
    private var animationStarted: Boolean = false

    init {
        context.theme.obtainStyledAttributes(attrs, AttrIds.SignupIssueCoverView, 0, 0).apply {
            try {
                positionWhenPartOfSunfeather = getInteger(
                        AttrIds.SignupIssueCoverView_positionWhenPartOfSunfeather, 0)
                rotationWhenPartOfSunfeather = getFloat(
                        AttrIds.SignupIssueCoverView_rotationWhenPartOfSunfeather, 0f)
            } finally {
                // Recycled in finally so the typed array is released even if reading fails.
                recycle()
            }
        }
    }

    fun startAnimation(fastForwardAnimations: Boolean) {
        animationStarted = true
        // Marking the start first keeps a drawable that arrives later from also running the
        // slide-in.
        animateExit(fastForwardAnimations)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {

        val bundleState = state as? Bundle

        // Missing state, or state that is not a Bundle, counts as not animated.
        wasAnimated = bundleState?.getBoolean("wasAnimated") ?: false

        if (wasAnimated) {
            // A cover that was already shown is made fully opaque at once instead of replaying its
            // entrance.
            this.alpha = 1f
        }

        super.onRestoreInstanceState(bundleState?.getParcelable("parentState"))

    }

    override fun onSaveInstanceState(): Parcelable {
        val bundle = Bundle()
        bundle.putParcelable("parentState", super.onSaveInstanceState())
        bundle.putBoolean("wasAnimated", wasAnimated)
        return bundle
    }

    override fun setImageDrawable(drawable: Drawable?) {
        // Sets a fresh drawable built from the constant state, so a drawable without one ends up
        // as null here.
        super.setImageDrawable(drawable?.constantState?.newDrawable())
        if (drawable != null && !wasAnimated && !animationStarted) {
            if (!partOfSunfeatherNow) {
                slideUpCoverIn()
            }
            // Set even when the slide-in is skipped, so no later drawable animates.
            wasAnimated = true
        }
    }

    companion object
}
