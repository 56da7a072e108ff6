package com.pelmeza.client.utils

import android.content.Context
import android.util.TypedValue

object DimensionUtils {

    /**
     * Converts density-independent pixels to whole pixels of the context's display.
     */
    @JvmStatic
    fun dpToPx(dp: Float, context: Context): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics).toInt()
}
