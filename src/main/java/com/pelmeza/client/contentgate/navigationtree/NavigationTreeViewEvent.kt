package com.pelmeza.client.contentgate.navigationtree

import com.pelmeza.client.TrackingData
import com.pelmeza.client.contentgate.protocol.Link

sealed class NavigationTreeViewEvent {
    object Reset : NavigationTreeViewEvent()
    data class OpenDropDownItem(
        val navItem: NavigationTreeItem.NavItem,
        val currentTrackingData: TrackingData,
    ) : NavigationTreeViewEvent()
    data class OpenLink(val link: Link, val trackingData: TrackingData) : NavigationTreeViewEvent()
}
