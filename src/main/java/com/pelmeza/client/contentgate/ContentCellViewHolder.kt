/*
 * Base for content-cell holders that must bind a CellViewModel at a position.
 */
package com.pelmeza.client.contentgate

import android.view.View

abstract class ContentCellViewHolder(
    view: View
) : CellViewHolder(view) {
    abstract fun bind(cellViewModel: CellViewModel, position: Int)
}
