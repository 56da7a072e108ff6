package com.pelmeza.client.contentgate.navigationtree.subitems.adapter

/** A row of the sub-items sheet: the header (the navigation item's title), then one row per action. */
sealed class SubItem {
    data class HeaderItem(val title: String) : SubItem()

    /** An action titled [title]; [label] is whether it is the selected one. */
    data class ActionItem(val title: String?, val label: Boolean) : SubItem()
}
