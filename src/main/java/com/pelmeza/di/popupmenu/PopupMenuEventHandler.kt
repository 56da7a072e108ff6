/*
 * Turns popup-menu selections on bookmarks, issues and publication headers into side effects:
 * database and repository updates, event-relay emissions, share flows, download toggling, dialogs
 * and analytics logging. Work mostly runs in the handler's own coroutine scope on the Default
 * dispatcher, and dialogs are shown through withContext on Dispatchers.Main. For header actions
 * that need a full Issue (download, delete), the handler first fetches content through ApiV2 with
 * the auth token and country code. It then turns that content into a decorated Issue via
 * DatabaseHelper and reuses the Issue paths toggleDownload and removeDownloadedData. The
 * "has_used_blacklist" preference is shared by the issue and publication hide flows.
 */
package com.pelmeza.di.popupmenu

import events.BookmarkEvent
import events.NavigationEvent
import preferences.PreferenceStore
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentManager
import helpers.LoggerDelegate
import com.pelmeza.client.AppUtils
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.StatisticsManager
import com.pelmeza.client.TrackingData
import com.pelmeza.client.contentgate.protocol.PublicationHeader
import com.pelmeza.client.data.Bookmark
import com.pelmeza.client.data.DatabaseHelper
import com.pelmeza.client.data.Issue
import com.pelmeza.client.interfaces.ContextPopupPublicationInterface
import com.pelmeza.client.utils.ErrorReporter
import com.pelmeza.client.utils.SendGA
import com.pelmeza.client.utils.ShareContent
import com.pelmeza.di.api.ApiV2
import com.pelmeza.di.eventflow.EventRelay
import com.pelmeza.di.repositories.authentication.AuthenticationTokenRepository
import com.pelmeza.di.repositories.blacklist.BlacklistRepository
import com.pelmeza.di.repositories.crosswords.CrosswordsRepository
import com.pelmeza.di.repositories.favorites.FavoritesRepository
import app.resources.StringIds
import analytics.InteractionAnalytics
import dialogs.RemoveDownloadDialog
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException

/**
 * Business logic layer for the popup menu. Responsible for executing
 * the associated actions when an item from a popup menu is selected.
 */
class PopupMenuEventHandler(
    internal val applicationContext: Context,
    internal val activityContext: Context,
    internal val pelmezaClient: PelmezaClient,
    internal val blacklistRepository: BlacklistRepository,
    internal val crosswordRepository: CrosswordsRepository,
    private val favoritesRepository: FavoritesRepository,
    internal val prefs: PreferenceStore,
    internal val databaseHelper: DatabaseHelper,
    internal val analyticsHelper: InteractionAnalytics,
    internal val eventRelay: EventRelay,
    internal val apiV2: ApiV2,
    internal val authenticationTokenRepository: AuthenticationTokenRepository,
    private val statisticsManager: StatisticsManager,
) {
    private val logger by LoggerDelegate(null)
    /**
     * SupervisorJob keeps one failed launch (for example an uncaught non-IO exception from a
     * network call) from cancelling the scope or its sibling jobs. Because launched blocks run on
     * Default, UI work must switch to Main.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default + CoroutineName("PopupMenuEventHandler"))

    /**
     * A convenience method which "glues" together data for the sharing flow.
     */
    private fun sharePublication(publicationId: String, title: String, publicationType: Int) =
        ShareContent.sharePublication(activityContext as AppCompatActivity, publicationId, title, publicationType)

    /**
     * A null fragment manager makes this a silent no-op. Otherwise the issue is packed into a
     * Bundle and handed, with the manager, to a block run on the main thread; the caller suspends
     * until that block returns.
     */
    internal suspend fun handleShowPreviewCoverDialog(fragmentManager: FragmentManager?, issue: Issue) {
        if (fragmentManager == null) {
            return
        }

        // putParcelable only accepts a Parcelable, so Issue has to be one for this key to carry
        // it.
        val bundle = Bundle().apply { putParcelable("com.pelmeza.client.READER_ISSUE", issue) }
        withContext(Dispatchers.Main, PopupMenuEventHandlerHandleShowPreviewCoverDialogClosure3(bundle, fragmentManager))
    }

    /**
     * Launch the preview-cover-dialog flow as its own coroutine.
     */
    private fun handleShowPreviewCoverDialog(fragmentManager: FragmentManager, header: PublicationHeader) {
        // Fire-and-forget: the caller returns at once, and the returned Job is discarded.
        coroutineScope.launch(block = PopupMenuEventHandlerHandleShowPreviewCoverDialogClosure(fragmentManager, this, header))
    }

    /**
     * Delete a bookmark and notify any views of this change.
     */
    private fun deleteBookmark(bookmark: Bookmark) {
        // The statistics event and the database delete identify the bookmark by the same issueId,
        // page (converted to Int) and description; the delete is also scoped to the active
        // profile.
        statisticsManager.addUnBookmarkEvent(bookmark.issueId, bookmark.page.toInt(), bookmark.description)
        databaseHelper.deleteBookmark(pelmezaClient.activeProfileId, bookmark.issueId, bookmark.page.toInt(), bookmark.description)
        pelmezaClient.setBlockCloud(2)

        // The event is emitted only after the synchronous database delete, so a listener that
        // reloads from the database no longer sees the bookmark.
        eventRelay.emit(BookmarkEvent(6, bookmark))
        SendGA.sendPlusMenuEvent("Click on: Delete Bookmark", bookmark.title)
    }

    /**
     * Delete a crossword and notify any views of this change.
     */
    private fun handleDeleteCrossword(bookmark: Bookmark) = coroutineScope.launch {
        // The crossword repository receives the page one lower than the bookmark stores it, e.g.
        // bookmark page "5" removes crossword index 4. The event is emitted only once the removal
        // call has returned.
        crosswordRepository.removeCrossword(bookmark.issueId, bookmark.page.toInt() - 1)
        eventRelay.emit(BookmarkEvent(6, bookmark))
    }

    /**
     * Delete the downloaded data of an issue.
     */
    internal fun removeDownloadedData(issue: Issue, cppi: ContextPopupPublicationInterface?) {
        pelmezaClient.downloadRequirements.removeDownloadedData(issue, true)
        eventRelay.emit(NavigationEvent(3, issue))
        SendGA.sendPlusMenuEvent("Click on: Remove Downloaded Data", issue.mTitle)

        // Precondition: cppi must be non-null. With null, the !! throws only after the data has
        // been removed and the navigation event sent.
        RemoveDownloadDialog.show(applicationContext, cppi!!.getFragmentManager())
    }

    /**
     * A null or empty issue_id is only reported, and nothing is removed. Otherwise the content is
     * fetched in the background and the resulting Issue goes through removeDownloadedData.
     */
    private fun handleDeletePublication(publication: PublicationHeader, publicationInterface: ContextPopupPublicationInterface?) {
        if (publication.issue_id.isNullOrEmpty()) {
            ErrorReporter.reportError(IllegalArgumentException("PublicationHeader must have an issue_id to be downloaded."))
        } else {
            coroutineScope.launch {
                val content = try {
                    // execute() runs the HTTP call synchronously on this coroutine's Default
                    // thread. body() is null for an unsuccessful response, which the null check
                    // below treats like a failed fetch: nothing happens and nothing is logged.
                    apiV2.requireApi().getContent(authenticationTokenRepository.requireToken(), publication.issue_id, pelmezaClient.countryCode).execute().body()
                } catch (e: IOException) {
                    logger.warn("Could not load content for ${publication.issue_id}: $e")
                    null
                }
                if (content != null) {
                    // The decorated issue is asserted non-null; if the conversion yields null, the
                    // exception ends this launch without affecting the scope.
                    val decoratedIssue = databaseHelper.getDecoratedIssueFromContent(content)!!
                    removeDownloadedData(decoratedIssue, publicationInterface)
                }
            }
        }
    }

    /**
     * Same fetch-and-convert sequence as handleDeletePublication, except that the resulting Issue
     * is passed to toggleDownload.
     */
    private fun handleDownload(publicationHeader: PublicationHeader) {
        if (publicationHeader.issue_id.isNullOrEmpty()) {
            ErrorReporter.reportError(IllegalArgumentException("PublicationHeader must have an issue_id to be downloaded."))
        } else {
            coroutineScope.launch {
                val content = try {
                    apiV2.requireApi().getContent(authenticationTokenRepository.requireToken(), publicationHeader.issue_id, pelmezaClient.countryCode).execute().body()
                } catch (e: IOException) {
                    logger.warn("Could not load content for ${publicationHeader.issue_id}: $e")
                    null
                }
                if (content != null) {
                    val decoratedIssue = databaseHelper.getDecoratedIssueFromContent(content)!!
                    toggleDownload(decoratedIssue)
                }
            }
        }
    }

    /**
     * The branch is chosen from the issue's current flag. isDownloading false calls fetchContent,
     * while true calls startIssueTasks with true; the same menu item therefore acts differently
     * depending on download state.
     */
    internal fun toggleDownload(issue: Issue) {
        if (!issue.isDownloading) {
            pelmezaClient.fetchContent(issue)
        } else {
            pelmezaClient.startIssueTasks(issue, true)
        }
    }

    /**
     * The analytics event is sent only after the repository call returns inside the same
     * coroutine. The caller gets the Job back and is not blocked.
     */
    private fun handleSetIssueHidden(issue: Issue, hidden: Boolean, gaSuffix: String) = coroutineScope.launch {
        blacklistRepository.setBlacklistedFromIssue(issue, hidden)
        SendGA.sendPlusMenuEvent("Click on: $gaSuffix", issue.mTitle)
    }

    /**
     * Runs synchronously on the caller's thread. A null header title is sent to analytics as an
     * empty string.
     */
    internal fun setPublicationHidden(header: PublicationHeader, hidden: Boolean, gaSuffix: String) {
        blacklistRepository.setBlacklistedFromHeader(header, hidden)
        SendGA.sendPlusMenuEvent("Click on: $gaSuffix", header.title.orEmpty())
    }

    /**
     * Both share helpers, like sharePublication, cast activityContext, so a context that is not an
     * AppCompatActivity throws ClassCastException.
     */
    private fun shareIssue(issueId: String) = ShareContent.shareIssue(activityContext as AppCompatActivity, issueId, null)
    private fun shareIssueUrl(url: String) = ShareContent.shareIssueUrl(activityContext as AppCompatActivity, url)

    /**
     * Handles a click on a popup menu item for the clicked item in the handler's own scope.
     */
    fun onAnyMenuItemClicked(
            menuItem: MenuItem,
            clickedItem: Any,
            contextPopupPublicationInterface: ContextPopupPublicationInterface? = null,
            data: TrackingData? = null
    ) = coroutineScope.launch(
        block = PopupMenuEventHandlerOnAnyMenuItemClickedClosure(clickedItem, contextPopupPublicationInterface, data, this, menuItem)
    )

    /**
     * Only DELETE is handled. Crossword bookmarks are removed asynchronously through the
     * repository, while ordinary bookmarks are deleted synchronously on the calling thread.
     */
    fun onBookmarkMenuItemClicked(item: MenuItem, bookmark: Bookmark) {
        when (item) {
            MenuItem.DELETE -> if (bookmark.isCrossword) handleDeleteCrossword(bookmark) else deleteBookmark(bookmark)
            else -> logger.warn("Unsupported menu item $item for Bookmark.")
        }
    }

    suspend fun onIssueMenuItemClicked(
            item: MenuItem,
            issue: Issue,
            publicationInterface: ContextPopupPublicationInterface?,
            data: TrackingData?
    ) {
        // In every branch except HIDE and PREVIEW_COVER, the analytics call follows the action in
        // the same order. OPEN_PUBLICATION logs nothing here.
        when (item) {
            MenuItem.SHARE_ISSUE -> {
                shareIssue(issue.mIssueId)
                analyticsHelper.logShareIssue(issue.mIssueId, issue.mPublicationId)
            }
            MenuItem.SHARE_PUBLICATION -> {
                sharePublication(issue.mPublicationId, issue.mTitle, issue.mPublicationType)
                analyticsHelper.logShareLatestIssue(issue.mPublicationId, issue.mIssueId)
            }
            MenuItem.DOWNLOAD -> {
                toggleDownload(issue)
                analyticsHelper.logDownloadIssue(issue.mPublicationId, issue.mIssueId)
            }
            MenuItem.DELETE -> {
                removeDownloadedData(issue, publicationInterface)
                analyticsHelper.logRemoveDownload(issue.mIssueId, issue.mPublicationId)
            }
            MenuItem.FAVOURITE -> {
                favoritesRepository.setFavorite(issue, true)
                analyticsHelper.logFavoriteToggle(issue.mPublicationId, true)
            }
            MenuItem.UN_FAVOURITE -> {
                favoritesRepository.setFavorite(issue, false)
                analyticsHelper.logFavoriteToggle(issue.mPublicationId, false)
            }
            MenuItem.HIDE -> {
                // The hide toggle is logged before the limit check, so it is recorded even when
                // the limit dialog stops the hide.
                analyticsHelper.logHideToggle(issue.mPublicationId, true)
                val canBlacklist = blacklistRepository.canBlacklistAdditionalPublications()
                if (!canBlacklist) {
                    withContext(Dispatchers.Main) {
                        AppUtils.showResMessageDialog(activityContext, StringIds.str_blacklist_limit)
                    }
                    // At the limit, the function returns after the message dialog, and the issue
                    // stays visible.
                    return
                } else if (!prefs.getBoolean("has_used_blacklist", false)) {
                    // The flag is saved before the info dialog is shown, so the dialog appears
                    // once across both issue and publication hide flows. The hide is launched
                    // after the dialog call returns.
                    prefs.edit().putBoolean("has_used_blacklist", true).apply()
                    withContext(Dispatchers.Main) {
                        AppUtils.showTitledMessageDialog(
                                activityContext,
                                null,
                                applicationContext.resources.getString(
                                    StringIds.str_blacklist_info,
                                    40
                                )
                        )
                    }
                }

                handleSetIssueHidden(issue, true, "Blacklist")
            }
            MenuItem.UN_HIDE -> {
                analyticsHelper.logHideToggle(issue.mPublicationId, false)
                handleSetIssueHidden(issue, false, "Unblacklist")
            }
            // Runs in a separate launch, so this function returns before the preview runs. The
            // analytics call waits until the suspending preview handler has finished its
            // main-thread block, and it is skipped when the fragment manager is null only in the
            // sense that the handler returns early first.
            MenuItem.PREVIEW_COVER -> coroutineScope.launch {
                handleShowPreviewCoverDialog(publicationInterface!!.getFragmentManager(), issue)
                analyticsHelper.logPreviewIssueCover(issue.mIssueId, issue.mPublicationId)
            }
            MenuItem.OPEN_PUBLICATION -> {
                // With no tracking data, a root tracking value labelled "ContextPopup" is used
                // instead.
                publicationInterface!!.onOpenPublication(issue, data ?: TrackingData.forRoot("ContextPopup"))
            }
        }
    }

    suspend fun onPublicationMenuItemClicked(
            item: MenuItem,
            publication: PublicationHeader,
            publicationInterface: ContextPopupPublicationInterface?
    ) {
        when (item) {
            MenuItem.SHARE_ISSUE -> if (publication.issue_id != null) {
                shareIssue(publication.issue_id)
                analyticsHelper.logShareIssue(publication.issue_id, publication.publication_id)
            } else {
                ErrorReporter.reportError(IllegalArgumentException("PublicationHeader must have an issue_id to be shared."))
            }
            MenuItem.SHARE_PUBLICATION -> {
                when {
                    // A header without an issue id, or whose issue id equals its publication id,
                    // is shared as a publication. For example, issue_id "p9" with publication_id
                    // "p9" calls sharePublication, while "i1" with "p9" shares by issue id.
                    publication.issue_id.isNullOrEmpty() || publication.issue_id == publication.publication_id -> {
                        if (publication.publication_id != null && publication.title != null) {
                            sharePublication(publication.publication_id, publication.title, 2)
                        } else {
                            ErrorReporter.reportError(IllegalArgumentException("PublicationHeader must have a publication_id to be shared."))
                        }
                    }
                    else -> shareIssueUrl(publication.issue_id)
                }

                // This call is reached in every sub-branch, including after an error report, with
                // either id possibly null.
                analyticsHelper.logShareLatestIssue(publication.publication_id, publication.issue_id)
            }
            MenuItem.DOWNLOAD -> {
                handleDownload(publication)
                // The string templates turn a null id into the text "null" rather than passing
                // null.
                analyticsHelper.logDownloadLatestIssue("${publication.publication_id}", "${publication.issue_id}")
            }
            MenuItem.DELETE -> {
                handleDeletePublication(publication, publicationInterface)
            }
            MenuItem.FAVOURITE -> {
                favoritesRepository.setFavorite(publication, true)
                analyticsHelper.logFavoriteToggle(publication.publication_id, true)
            }
            MenuItem.UN_FAVOURITE -> {
                favoritesRepository.setFavorite(publication, false)
                analyticsHelper.logFavoriteToggle(publication.publication_id, false)
            }
            // Unlike the issue path, the limit check and hide run in their own launch, so this
            // suspend function returns before either happens. The first-use flag is the same
            // shared preference, and each main-thread step is supplied as a closure object.
            MenuItem.HIDE -> {
                analyticsHelper.logHideToggle(publication.publication_id, true)

                coroutineScope.launch {
                    val canBlacklist = blacklistRepository.canBlacklistAdditionalPublications()
                    if (!canBlacklist) {
                        withContext(
                            Dispatchers.Main,
                            PopupMenuEventHandlerOnPublicationMenuItemClickedClosure6x2(this@PopupMenuEventHandler)
                        )
                        return@launch
                    } else if (!prefs.getBoolean("has_used_blacklist", false)) {
                        prefs.edit().putBoolean("has_used_blacklist", true).apply()
                        withContext(
                            Dispatchers.Main,
                            PopupMenuEventHandlerOnPublicationMenuItemClickedClosure6x1(this@PopupMenuEventHandler)
                        )
                    }

                    setPublicationHidden(publication, true, "Blacklist")
                }

                // Makes the branch evaluate to Unit instead of the launched Job.
                Unit
            }
            MenuItem.UN_HIDE -> {
                // Unhiding runs synchronously here, and its analytics is logged after the
                // repository call, the reverse of the hide order.
                setPublicationHidden(publication, false, "Unblacklist")
                analyticsHelper.logHideToggle(publication.publication_id, false)
            }
            MenuItem.PREVIEW_COVER -> {
                // The preview is launched fire-and-forget, so the analytics below is logged before
                // the dialog has been shown.
                handleShowPreviewCoverDialog(publicationInterface!!.getFragmentManager(), publication)
                analyticsHelper.logPreviewPublicationCover(publication.publication_id)
            }
            else -> logger.warn("Unsupported menu item $item for PublicationHeader.")
        }
    }
}
