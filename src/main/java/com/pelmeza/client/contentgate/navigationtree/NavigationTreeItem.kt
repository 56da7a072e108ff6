/*
 * Defines the rows of the navigation list: a close row, and a navigation item with a mutable
 * selection flag, child items, actions and a title.
 */
package com.pelmeza.client.contentgate.navigationtree

import java.io.Serializable

sealed class NavigationTreeItem {
    data class CloseItem(
        val title: String = "CloseNode",
    ) : NavigationTreeItem()

    data class NavItem(
        var selected: Boolean,
        val children: List<NavItem>,
        val actions: List<NavAction>,
        val title: String
    ) : NavigationTreeItem(), Serializable
}
