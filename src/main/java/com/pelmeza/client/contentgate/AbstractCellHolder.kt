package com.pelmeza.client.contentgate

import android.view.View

/**
 * Cell holders whose bind also takes a click callback for the main action.
 */
abstract class AbstractCellHolder(view: View) : CellViewHolder(view) {
    /** Binds the cell; [onClick] is run when the cell's main action is used. */
    abstract fun bind(cellViewModel: CellViewModel, position: Int, onClick: () -> Unit)
}
