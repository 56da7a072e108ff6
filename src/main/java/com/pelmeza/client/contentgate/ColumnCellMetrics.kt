package com.pelmeza.client.contentgate

import android.content.res.Resources

class ColumnCellMetrics(resources: Resources, private val containerWidth: Double): CellLayoutMetrics(resources) {
    override val secondaryBaseWidth get() = coverWidth
    override val fetchWidth get() = coverHeight
    override val primaryBaseWidth get() = labelHeight
    override val itemHeight get() = totalHeight
    override val itemWidth get() = containerWidth

    val availableWidth = itemWidth - publicationTextHeight - publicationBottomHeight

    private val coverWidth = availableWidth / (1 + textHeightRatio)

    private val coverHeight = secondaryBaseWidth * textHeightRatio
    // fixed ratio (54/71)
    private val labelHeight = coverWidth * 0.7605633802816901

    private val totalHeight = primaryBaseWidth + 2 * standardSideMargin
}
