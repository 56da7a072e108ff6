/*
 * Base holder whose bind also receives the whole list of cell view models.
 */
package com.pelmeza.client.contentgate

import android.view.View

abstract class ListCellViewHolder(view: View): CellViewHolder(view) {

    abstract fun bind(cellViewModel: CellViewModel, cellViewModelList: List<CellViewModel>, indexOfItemInList: Int)

}
