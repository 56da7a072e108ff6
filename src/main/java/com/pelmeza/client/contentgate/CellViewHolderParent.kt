package com.pelmeza.client.contentgate

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class CellViewHolderParent(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * The default does nothing, so holders without themed colors need not override it.
     */
    open fun applyTheme(theme: CellColorTheme) {
        // override in subclasses to apply color
    }
}
