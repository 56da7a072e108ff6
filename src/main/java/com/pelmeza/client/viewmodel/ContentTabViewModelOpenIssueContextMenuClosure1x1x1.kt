/*
 * A suspend callback for an issue's context menu. When it is given a MenuItem, it passes that item
 * to showIssueMenu together with the issue and tracking data it captured.
 */
package com.pelmeza.client.viewmodel

import com.pelmeza.client.TrackingData
import com.pelmeza.client.contentgate.ContentGateNavigator
import com.pelmeza.client.data.Issue
import com.pelmeza.di.popupmenu.MenuItem

/**
 * Handles context menu item selection for Issue items.
 */
internal class ContentTabViewModelOpenIssueContextMenuClosure1x1x1(
    private val contextOpener: ContentGateNavigator,
    private val issue: Issue,
    private val trackingData: TrackingData
) : suspend (Any?) -> Unit {
    override suspend fun invoke(item: Any?) {
        // Null or non-MenuItem arguments are ignored.
        val menuItem = item as? MenuItem ?: return
        contextOpener.showIssueMenu(menuItem, issue, trackingData)
    }
}
