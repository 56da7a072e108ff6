/*
 * Runs inside a coroutine without using its scope. The branch is chosen by the runtime type of the
 * clicked item, and every handler call gets the same menu item.
 */
package com.pelmeza.di.popupmenu

import com.pelmeza.client.TrackingData
import com.pelmeza.client.contentgate.protocol.PublicationHeader
import com.pelmeza.client.data.Bookmark
import com.pelmeza.client.data.Issue
import com.pelmeza.client.interfaces.ContextPopupPublicationInterface
import com.pelmeza.client.utils.ErrorReporter
import kotlinx.coroutines.CoroutineScope

// Dispatches a menu-item click to the handler for the clicked item's type, reporting
// an error when the values that type needs are missing.
internal class PopupMenuEventHandlerOnAnyMenuItemClickedClosure(
    private val clickedItem: Any?,
    private val publicationInterface: ContextPopupPublicationInterface?,
    private val trackingData: TrackingData?,
    private val handler: PopupMenuEventHandler,
    private val menuItem: MenuItem,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // There is no else branch: a null item, or any type other than Issue, PublicationHeader or
        // Bookmark, makes the click do nothing and reports no error.
        when (clickedItem) {
            is Issue -> {
                // Both values are required; if either is missing, the error is only reported and
                // the handler is not called.
                if (publicationInterface == null || trackingData == null) {
                    ErrorReporter.reportError(IllegalArgumentException("publicationInterface, trackingData and activity must not be null when clickedItem is an Issue."))
                } else {
                    handler.onIssueMenuItemClicked(menuItem, clickedItem, publicationInterface, trackingData)
                }
            }
            is PublicationHeader -> {
                // Only the publication interface is needed here, so trackingData may be null.
                // Returning early keeps the handler call below from running.
                if (publicationInterface == null) {
                    ErrorReporter.reportError(IllegalArgumentException("publicationInterface must not be null when clickedItem is a PublicationHeader."))
                    return
                }
                handler.onPublicationMenuItemClicked(menuItem, clickedItem, publicationInterface)
            }
            is Bookmark -> handler.onBookmarkMenuItemClicked(menuItem, clickedItem)
        }
    }
}
