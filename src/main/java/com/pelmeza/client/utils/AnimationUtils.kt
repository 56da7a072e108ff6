package com.pelmeza.client.utils

import android.view.ViewPropertyAnimator

/**
 * Sets the animation's duration; on tablets the views travel further, so the animation runs longer.
 */
fun ViewPropertyAnimator.applyDuration(durationMillis: Long, onTablet: Boolean): ViewPropertyAnimator =
    setDuration(if (onTablet) durationMillis * 3 / 2 else durationMillis)
