package com.pelmeza.client.contentgate

import android.content.res.Resources

class CarouselSizes(resources: Resources, private val totalHeight: Double) :
    CellLayoutMetrics2(resources) {

    val contentWidth = getHeight() - 2 * defaultContentLeftRightPadding
    val imageHeight = contentWidth / 0.7605633802816901
    private val width = imageHeight + estimatedHeight

    override fun getWidth() = width
    override fun getHeight() = totalHeight

}
