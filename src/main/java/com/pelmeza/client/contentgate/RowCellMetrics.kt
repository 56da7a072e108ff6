/*
 * Computes row-cell sizes from the container width, taken as itemHeight. labelHeight drops the two
 * side margins, coverHeight and captionHeight follow from it, and itemWidth adds the publication
 * text heights to their sum.
 */
package com.pelmeza.client.contentgate

import android.content.res.Resources

class RowCellMetrics(resources: Resources, private val containerWidth: Double): CellLayoutMetrics(resources) {
    override val secondaryBaseWidth get() = coverHeight
    override val fetchWidth get() = captionHeight
    override val primaryBaseWidth get() = labelHeight
    override val itemHeight get() = containerWidth
    override val itemWidth get() = totalHeight

    /**
     * These fields read the overridden getters, so they must stay in this order; otherwise a
     * getter returns an unset 0.
     */
    private val labelHeight = itemHeight - 2 * standardSideMarginValue
    // fixed ratio (54/71)
    private val coverHeight = primaryBaseWidth / 0.7605633802816901
    private val captionHeight = secondaryBaseWidth * textHeightRatioValue

    val contentWidth = secondaryBaseWidth + fetchWidth
    private val totalHeight = contentWidth + publicationTextHeightValue + publicationBottomHeightValue
}
