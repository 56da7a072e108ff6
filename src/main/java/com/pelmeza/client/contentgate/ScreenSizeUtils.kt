/*
 * Converts display pixel dimensions to density-independent units by dividing each one by the
 * density.
 */
package com.pelmeza.client.contentgate

import android.util.DisplayMetrics

fun DisplayMetrics.toDpSize(): ScreenSizes.SizeInDensityIndependentPixels =
  ScreenSizes.SizeInDensityIndependentPixels(
    (widthPixels / density),
    (heightPixels / density),
  )
