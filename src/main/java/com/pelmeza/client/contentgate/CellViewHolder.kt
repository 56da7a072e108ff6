/*
 * Base RecyclerView holder whose applyTheme does nothing unless a subclass overrides it.
 */
package com.pelmeza.client.contentgate

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class CellViewHolder(
  view: View
) : RecyclerView.ViewHolder(view) {
  //to be implemented in subclasses
  open fun applyTheme(theme: CellColorTheme) =
    Unit
}
