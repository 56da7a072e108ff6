/*
 * Base for cell size calculations: subclasses supply width and height, while estimatedHeight adds
 * up text line heights and margins read from resources.
 */
package com.pelmeza.client.contentgate

import android.content.res.Resources
import com.pelmeza.client.IntegerIds
import app.resources.Dimens

abstract class CellLayoutMetrics2(resources: Resources) {
    protected val sideMargin: Float = resources.getDimension(Dimens.cg_standard_item_side_margin)
    val estimatedHeight: Float = resources.run {
        getDimension(Dimens.PelmezaDesignSystem_Text_Size2) *
            getInteger(IntegerIds.pelmeza_design_system_page_item_highlight_lines) +
            getDimension(Dimens.cg_standard_item_title_margin) +
            getDimension(Dimens.PelmezaDesignSystem_Text_Size1) +
            getDimension(Dimens.cg_standard_item_side_margin) +
            getDimension(Dimens.cg_page_item_text_height_estimation_compensation)
    }

    abstract val width: Double
    abstract val height: Double

    /**
     * Both values are truncated toward zero, so a height of 180.9 becomes 180; height is passed
     * first.
     */
    fun makeSize() = CellAdapter.CellSize(height.toInt(), width.toInt())
}
