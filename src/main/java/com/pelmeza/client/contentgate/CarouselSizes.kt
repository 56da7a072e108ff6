/*
 * Derives carousel cell sizes from a total height, using side margins and a fixed ratio for image
 * height.
 */
package com.pelmeza.client.contentgate

import android.content.res.Resources

class CarouselSizes(resources: Resources, private val totalHeight: Double) :
    CellLayoutMetrics2(resources) {

    val contentWidth = height - 2 * sideMargin
    val imageHeight = contentWidth / 0.7605633802816901
    override val width = imageHeight + estimatedHeight
    override val height get() = totalHeight

}
