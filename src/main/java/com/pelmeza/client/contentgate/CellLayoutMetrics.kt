/*
 * Reads dimension resources once at construction into pixel heights for a publication's title text
 * and bottom text. It also turns subclass-supplied widths into even pixel heights and an item size
 * for the cell adapter. The lazy heights read the abstract values only on first access, so
 * subclass properties must be ready by then.
 */
package com.pelmeza.client.contentgate

import android.content.res.Resources
import app.resources.Dimens

abstract class CellLayoutMetrics(resources: Resources) {
    private val standardSideMargin =
        resources.getDimension(Dimens.cg_standard_item_side_margin)
    /**
     * The title text height is the text size plus an estimation compensation plus the top margin,
     * all in pixels as returned by getDimension.
     */
    private val publicationTextHeight = resources.getDimension(Dimens.PelmezaDesignSystem_Text_Size2) +
        resources.getDimension(Dimens.cg_publication_text_height_estimation_compensation) +
        resources.getDimension(Dimens.pelmeza_design_system_publication_text_top_margin)
    private val publicationBottomHeight = resources.getDimension(Dimens.PelmezaDesignSystem_Text_Size1) +
        resources.getDimension(Dimens.cg_publication_text_height_estimation_compensation) +
        resources.getDimension(Dimens.pelmeza_design_system_publication_bottom_margin)
    private val textHeightRatio = 0.08

    abstract val fetchWidth: Double
    abstract val primaryBaseWidth: Double
    abstract val secondaryBaseWidth: Double
    abstract val itemWidth: Double
    abstract val itemHeight: Double

    /**
     * Truncates toward zero, then clears the lowest bit by integer division; for example 101.7
     * gives 101 and then 100.
     */
    private fun roundDownToEven(value: Double): Int = (2 * (value.toInt() / 2))

    protected val standardSideMarginValue: Float
        get() = standardSideMargin

    val publicationBottomHeightValue: Float
        get() = publicationBottomHeight

    val publicationTextHeightValue: Float
        get() = publicationTextHeight

    protected val textHeightRatioValue: Double
        get() = textHeightRatio

    /**
     * This is lazy so that the subclass's fetchWidth is read after subclass construction has
     * finished, not during this base constructor.
     */
    val secondaryHeight: Int by lazy {
        roundDownToEven(fetchWidth)
    }

    val primaryHeight: Int by lazy {
        roundDownToEven(primaryBaseWidth)
    }

    /**
     * Both dimensions are truncated, not rounded, when converted to Int.
     */
    fun createItemSize() = CellAdapter.CellSize(itemWidth.toInt(), itemHeight.toInt())
}
