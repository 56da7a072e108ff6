package com.pelmeza.client.contentgate

import android.view.View

abstract class AbstractCellHolder(view: View) : CellViewHolder(view)
