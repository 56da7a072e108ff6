package com.pelmeza.client.contentgate

import android.content.res.Resources

class GridCellLayoutMetrics(resources: Resources, override val width: Double) : CellLayoutMetrics2(resources) {

    /**
     * Example: a width of 300 with estimatedHeight 100 gives contentWidth 200 and contentHeight of
     * about 152.1.
     */
    val contentWidth: Double = width - estimatedHeight
    // Content height as a fixed proportion of the content width
    val contentHeight: Double = contentWidth * 0.7605633802816901
    /**
     * Adds the side margin both above and below the content.
     */
    override val height: Double = contentHeight + 2 * sideMargin
}
