/*
 * Reads the default display's metrics through the app-wide window manager, which is obtained once
 * when the object initializes, and logs them both raw and in density-independent units.
 */
package com.pelmeza.client.contentgate

import android.content.Context
import android.util.DisplayMetrics
import android.view.WindowManager
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.utils.LogStubs

object ScreenSizes {
  data class SizeInDensityIndependentPixels(val widthInDp: Float, val heightInDp: Float)

  private val windowManager =
    PelmezaClient.instance().appContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager

  fun checkScreenSizes() {
    LogStubs.log(defaultDisplayMetrics(), "ScreenSizes defaultDisplayMetricsFromApplicationContext")
    LogStubs.log(defaultDisplayMetrics().toDpSize(), "ScreenSizes toDpSize")
  }

  /**
   * Fills a fresh DisplayMetrics on each call, so results follow the current display state.
   */
  fun defaultDisplayMetrics() = DisplayMetrics().apply(windowManager.defaultDisplay::getMetrics)
}
