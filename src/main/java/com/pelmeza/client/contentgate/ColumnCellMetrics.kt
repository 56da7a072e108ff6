/*
 * Derives column-cell sizes from the container width, used as itemWidth. The width left after the
 * two publication text heights is split between coverWidth and coverHeight, which sum to
 * availableWidth, and labelHeight and totalHeight follow from coverWidth.
 */
package com.pelmeza.client.contentgate

import android.content.res.Resources

class ColumnCellMetrics(resources: Resources, private val containerWidth: Double): CellLayoutMetrics(resources) {
    override val secondaryBaseWidth get() = coverWidth
    override val fetchWidth get() = coverHeight
    override val primaryBaseWidth get() = labelHeight
    override val itemHeight get() = totalHeight
    override val itemWidth get() = containerWidth

    val availableWidth = itemWidth - publicationTextHeightValue - publicationBottomHeightValue

    /**
     * E.g. availableWidth 300 with ratio 0.5 gives coverWidth 200 and coverHeight 100.
     */
    private val coverWidth = availableWidth / (1 + textHeightRatioValue)

    private val coverHeight = secondaryBaseWidth * textHeightRatioValue
    // fixed ratio (54/71)
    private val labelHeight = coverWidth * 0.7605633802816901

    private val totalHeight = primaryBaseWidth + 2 * standardSideMarginValue
}
