package com.pelmeza.client.contentgate

import android.view.View

abstract class ListCellViewHolder(view: View): CellViewHolder(view) {

    abstract fun bind(cellViewModel: CellViewModel, items: List<Item>, indexOfItemInList: Int)

}
