package com.pelmeza.client

import android.view.View

/**
 * One entry of a legacy context popup (see PopupFactory): its title and what a tap on it does.
 */
class ContextMenuItem {
    var title: String? = null

    private var listener: View.OnClickListener? = null

    fun setClickListener(listener: View.OnClickListener) {
        this.listener = listener
    }

    fun getClickListener(): View.OnClickListener? = listener
}
