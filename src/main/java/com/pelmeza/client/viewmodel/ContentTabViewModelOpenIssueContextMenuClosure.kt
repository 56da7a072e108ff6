/*
 * Runs as a coroutine body that builds and shows the popup menu for one issue, with its options
 * enabled only while the navigator has no navigation pending. A chosen item is handled by
 * ContentTabViewModelOpenIssueContextMenuClosure1x1x1.
 */
package com.pelmeza.client.viewmodel

import com.pelmeza.client.TrackingData
import com.pelmeza.client.contentgate.ContentGateNavigator
import com.pelmeza.client.data.Issue
import com.pelmeza.di.popupmenu.PopupMenuData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ContentTabViewModelOpenIssueContextMenuClosure(
    private val contextOpener: ContentGateNavigator,
    private val viewModel: ContentTabViewModel,
    private val issue: Issue,
    private val style: String?,
    private val isPublication: Boolean,
    private val trackingData: TrackingData
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val openActionsDisabled = contextOpener.hasPendingNavigation()
        // The same value is passed for all three enable flags, so a pending navigation turns off
        // every one of them.
        val enableDownloadContent = !openActionsDisabled
        val popupData = viewModel.popupFactory.prepareAnyPopup(issue, enableDownloadContent, enableDownloadContent, enableDownloadContent, style, isPublication)
        // Selection handling is launched in the view model's scope rather than scope, and the
        // handler's second argument is ignored.
        contextOpener.showMenu(PopupMenuData(popupData) { item, _ -> viewModel.viewModelScope.launch { ContentTabViewModelOpenIssueContextMenuClosure1x1x1(contextOpener, issue, trackingData)(item) } })
    }
}
