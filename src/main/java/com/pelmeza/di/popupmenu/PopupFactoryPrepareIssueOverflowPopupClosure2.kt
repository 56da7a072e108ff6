/*
 * Builds the overflow popup for one issue when invoked as a suspend function. It picks items from
 * the issue's cover and download state, the account, and the show flags passed in. The factory
 * creates each item and also supplies the context for the close label and the favourites
 * repository. Items are appended in a fixed order: preview and download, delete, share and
 * favourite, open publication, then hide.
 */
package com.pelmeza.di.popupmenu

import com.pelmeza.client.contentgate.containsStyleToken
import com.pelmeza.client.data.Account
import com.pelmeza.client.data.Issue
import com.pelmeza.rds.ui.components.bottomsheet.PopupData
import kotlinx.coroutines.CoroutineScope
import app.resources.StringIds

class PopupFactoryPrepareIssueOverflowPopupClosure2(
    private val issue: Issue,
    private val account: Account?,
    private val style: String?,
    private val factory: PopupFactory,
    private val showDownload: Boolean,
    private val isPublication: Boolean,
    private val showFavourite: Boolean,
    private val showAllIssues: Boolean,
    private val showHide: Boolean,
) : suspend (CoroutineScope) -> PopupData {
    override suspend fun invoke(scope: CoroutineScope): PopupData {
        // An issue with no id, or whose id equals its publication id (both "P1", say), is treated
        // as the publication's cover rather than a real issue.
        val isPublicationCover = issue.mIssueId.isNullOrEmpty() || (issue.mIssueId == issue.mPublicationId)
        val items = ArrayList<Any>()
        // A missing account counts as public, which drops the share, favourite and hide items
        // below.
        val isPublicAccount = account == null || account.isPublic
        // The style may ask to hide the reference to the publication
        val showPublicationReference = !style.containsStyleToken("hide-publication-reference-on-item")

        // Main action
        if (!isPublicationCover) {
            items.add(factory.buildPreviewCoverItem())
            // Download is offered when nothing is downloaded yet or only some pages are, e.g. 3 of
            // 10.
            if (showDownload && (issue.downloadedPages <= 0 || !issue.allPagesDownloaded())) {
                items.add(factory.buildDownloadItem(issue, isPublication))
            }
        }
        if (issue.isDownloadStarted) {
            items.add(factory.buildDeleteItem())
        }

        // Middle actions
        if (!isPublicAccount) {
            if (isPublicationCover) {
                items.add(factory.buildSharePublicationItem(issue.mTitle))
            } else {
                items.add(factory.buildShareIssueItem())
                if (isPublication && showFavourite) {
                    // The item toggles, so a publication already in favourites gets the
                    // un-favourite action instead.
                    items.add(if (factory.favoritesRepository.isFavorite(issue.mPublicationId)) factory.buildUnFavouriteItem() else factory.buildFavouriteItem())
                }
            }
        }

        if (showPublicationReference && !isPublication && showAllIssues) {
            items.add(factory.buildOpenPublicationItem(issue))
        }

        // Bottom actions
        if (!isPublicationCover && !isPublicAccount && showHide) {
            items.add(factory.addHideItem(issue.mPublicationId, issue.mTitle))
        }

        val closeText = factory.context.resources.getString(StringIds.str_close)
        return PopupData(
            closeText,
            items,
            issue.mTitle,
            factory.buildIssueSubtitle(issue)
        )
    }
}
