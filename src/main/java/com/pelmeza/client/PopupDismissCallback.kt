package com.pelmeza.client

import android.view.View
import android.widget.ListPopupWindow

/**
 * A legacy context popup built by PopupFactory: a header (title and date line) and its items, anchored to the
 * tapped view. The items' click listeners close it through [dismiss].
 */
class PopupDismissCallback(private val anchor: View?, title: String?) {
    var title: String? = title
        private set
    var subtitle: String? = null
        private set
    val items = ArrayList<ContextMenuItem>()

    private val popupWindow: ListPopupWindow? = anchor?.let { view ->
        ListPopupWindow(view.context).apply { anchorView = view }
    }

    fun setHeader(title: String?, subtitle: String?) {
        this.title = title
        this.subtitle = subtitle
    }

    fun addItem(item: ContextMenuItem) {
        items.add(item)
    }

    fun dismiss() {
        popupWindow?.dismiss()
    }

    /** Shows the items' titles under the anchor; a tap runs the item's click listener. */
    fun show() {
        val window = popupWindow ?: return
        window.setAdapter(android.widget.ArrayAdapter(window.anchorView!!.context,
            android.R.layout.simple_list_item_1, items.map { it.title.orEmpty() }))
        window.setOnItemClickListener { _, view, position, _ -> items[position].getClickListener()?.onClick(view) }
        window.show()
    }
}
