/*
 * Defines the three user actions the navigation tree's view model handles: a navigation item
 * click, a dropdown item click, and a reset.
 */
package com.pelmeza.client.contentgate.navigationtree

sealed class NavigationTreeEvent {
    data class OnNavItemClicked(val node: NavigationTreeItem.NavItem) : NavigationTreeEvent()
    data class OnDropDownItemClicked(val navItem: NavigationTreeItem.NavItem) : NavigationTreeEvent()
    object Reset : NavigationTreeEvent()
}
