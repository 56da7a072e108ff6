package com.pelmeza.client.utils

import android.app.Activity

/** This activity, or null when there is none or it is finishing or already destroyed. */
fun <T : Activity> T?.takeIfActive(): T? = this?.takeUnless { it.isFinishing || it.isDestroyed }
