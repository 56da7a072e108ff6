/*
 * Builds the bottom-sheet menu data (PopupData) for issues, bookmarks, publication headers and
 * publication cards. prepareAnyPopup chooses a builder from the runtime type of the item, runs it
 * on the class's own scope and waits for the result. Issue and publication-card menus are built
 * inside coroutineScope by the closure objects. A publication header that belongs to a separate
 * parent issue fetches that issue through ApiV2 and reuses the issue menu, adding a
 * share-publication entry. The build* helpers make single PopupMenuItemData entries with labels
 * from context resources, and they read favourite and hidden state from the repositories each time
 * a menu is built.
 */
package com.pelmeza.di.popupmenu

import android.content.Context
import app.resources.Drawables
import app.resources.StringIds
import card.PublicationCard
import com.pelmeza.client.PelmezaApplication
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.contentgate.protocol.PublicationHeader
import com.pelmeza.client.data.Account
import com.pelmeza.client.data.Bookmark
import com.pelmeza.client.data.DatabaseHelper
import com.pelmeza.client.data.Issue
import com.pelmeza.di.api.ApiV2
import com.pelmeza.di.repositories.authentication.AuthenticationTokenRepository
import com.pelmeza.di.repositories.blacklist.BlacklistRepository
import com.pelmeza.di.repositories.favorites.FavoritesRepository
import com.pelmeza.rds.ui.components.bottomsheet.PopupData
import com.pelmeza.rds.ui.components.bottomsheet.PopupMenuItemData
import java.text.SimpleDateFormat
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

class PopupFactory(
    internal val context: Context,
    internal val client: PelmezaClient,
    private val databaseHelper: DatabaseHelper,
    private val simpleDateFormat: SimpleDateFormat,
    private val apiV2: ApiV2,
    private val authenticationTokenRepository: AuthenticationTokenRepository,
    internal val favoritesRepository: FavoritesRepository,
    private val blacklistRepository: BlacklistRepository
) {
    /**
     * SupervisorJob keeps one failed async build from cancelling the scope, so later
     * prepareAnyPopup calls still run. Nothing in this class cancels the scope.
     */
    private val scope: CoroutineScope = CoroutineScope(
        SupervisorJob() +
                Dispatchers.Default +
                CoroutineName("PopupFactory")
    )

    /**
     * The work runs in the class scope, not the caller's scope. await rethrows any failure from
     * the builder. If the caller is cancelled, only the await stops and the async job keeps
     * running. style reaches the issue builder as only14DaysIssue. For PublicationHeader items,
     * showFavourite is passed on as that builder's showHide.
     */
    suspend fun prepareAnyPopup(
        item: Any?,
        // only applies to Issue
        showAllIssues: Boolean = true,
        showFavourite: Boolean = true,
        showHide: Boolean = true,
        style: String? = null,
        isPublication: Boolean = false
    ): PopupData = scope.async {
        // The account is read once, so the chosen branch works from one snapshot of it.
        val currentAccount = client.account
        // A null item or any other type goes to else and throws IllegalArgumentException. For a
        // null item the message ends in "null" because item?.javaClass?.name is null.
        when (item) {
            is Issue -> prepareIssueOverflowPopup(
                account = currentAccount,
                issue = item,
                showAllIssues = showAllIssues,
                showFavourite = showFavourite,
                showHide = showHide,
                showDelete = true,
                isPublication = isPublication,
                only14DaysIssue = style
            )

            is Bookmark -> {
                // Both bookmark variants build the same single delete entry.
                if (item.isCrossword()) createCrosswordBookmarkPopup()
                else createBookmarkPopup()
            }

            is PublicationHeader -> preparePublicationOverflowPopup(
                account = currentAccount,
                publicationHeader = item,
                showHide = showFavourite
            )

            is PublicationCard -> preparePublicationCardOverflowPopup(account = currentAccount,
                publicationCard = item,
                showHide = showHide)

            else -> throw IllegalArgumentException("Unsupported item type: ${item?.javaClass?.name}")
        }
    }.await()

    /**
     * Passes the delete-bookmark string in place of buildDeleteItem's default delete-issue label.
     */
    internal fun createBookmarkPopup(): PopupData {
        return PopupData(
            closeContentDescription = context.resources.getString(StringIds.str_close),
            items = listOf(buildDeleteItem(context.resources.getString(StringIds.popup_delete_bookmark)))
        )
    }

    internal fun createCrosswordBookmarkPopup(): PopupData {
        return PopupData(
            closeContentDescription = context.resources.getString(StringIds.str_close),
            items = listOf(buildDeleteItem(context.resources.getString(StringIds.popup_delete_bookmark)))
        )
    }

    /**
     * A header that stands alone gets a share-only menu without any network call. A header with a
     * separate parent issue gets that issue's menu plus a share-publication entry. It falls back
     * to prepareOldPublicationHeaderPopup when the response has no body.
     */
    internal suspend fun preparePublicationOverflowPopup(
        account: Account?,
        publicationHeader: PublicationHeader,
        showHide: Boolean,
    ): PopupData {
        val parentIssueId = publicationHeader.issue_id
        // A missing publication_id throws IllegalArgumentException before any other work is done.
        val publicationId = requireNotNull(publicationHeader.publication_id) {
            "Publication ID is null"
        }

        // There is no parent issue, or the header's issue_id equals its publication_id, so the
        // publication is treated as its own issue.
        if (parentIssueId.isNullOrEmpty() || publicationHeader.issue_id == publicationHeader.publication_id) {
            return buildPublicationMenu(
                account,
                publicationId,
                publicationHeader.title,
                showHide
            )
        }

        val api = apiV2.requireApi()
        // execute() makes the request synchronously on the current thread, so this suspend
        // function holds that thread until the response arrives.
        val response = api.getContent(
            authToken = authenticationTokenRepository.requireToken(),
            contentId = publicationHeader.issue_id,
            client = client.countryCode
        ).execute()
        val content = response.body()
        if (content != null) {
            val issue = databaseHelper.getDecoratedIssueFromContent(content)
            // The caller's showHide becomes showFavourite here, while hide and delete are always
            // requested.
            val issuePopupData = prepareIssueOverflowPopup(
                account = account,
                issue = issue,
                showAllIssues = true,
                showFavourite = showHide,
                showHide = true,
                showDelete = true,
                isPublication = true,
            )

            return PopupData(
                closeContentDescription = issuePopupData.closeContentDescription,
                items = mutableListOf(*issuePopupData.items.toTypedArray()).apply {
                    // The share-publication entry goes right after SHARE_ISSUE. For example, with
                    // [DOWNLOAD, SHARE_ISSUE, FAVOURITE] the index is 1 + 1 = 2. When there is no
                    // SHARE_ISSUE entry, indexOfFirst returns -1 and the entry is put first, at
                    // index 0.
                    add(indexOfFirst { (it as? PopupMenuItemData)?.menuId == MenuItem.SHARE_ISSUE } + 1,
                        buildSharePublicationItem(publicationHeader.title))
                },
                title = issuePopupData.title,
                subTitle = issuePopupData.subTitle
            )
        } else {
            // A null body, for example from a failed response, gives the reduced header menu.
            return prepareOldPublicationHeaderPopup(
                account = account,
                publicationHeader = publicationHeader,
                showFavourite = showHide
            )
        }
    }

    /**
     * The work is handed to the closure object, which runs in a child coroutineScope, so its
     * failures reach the caller directly.
     */
    internal suspend fun preparePublicationCardOverflowPopup(
        account: Account?,
        publicationCard: PublicationCard,
        showHide: Boolean
    ): PopupData = coroutineScope(
        PopupFactoryPreparePublicationCardOverflowPopupClosure2(publicationCard, account, this, showHide)
    )

    /**
     * A null or public account gets an empty item list, so only the title and close text are
     * shown.
     */
    internal suspend fun prepareOldPublicationHeaderPopup(
        account: Account?,
        publicationHeader: PublicationHeader,
        showFavourite: Boolean,
    ): PopupData {
        val items = mutableListOf<PopupMenuItemData>()
        // This is true only for a non-null account that is public.
        val isPublic = account?.isPublic == true
        // A null title becomes an empty string, so the popup title is never null here.
        val publicationTitle = publicationHeader.title ?: ""

        if (account != null && !isPublic) {
            items.add(buildShareIssueItem())
            if (showFavourite) {
                // A null publication_id makes the check false, so the add-to-favourites entry is
                // shown.
                items.add(
                    if (publicationHeader.publication_id?.let { pubId ->
                            favoritesRepository.isFavorite(pubId)
                        } == true) buildUnFavouriteItem() else buildFavouriteItem()
                )
            }
        }
        val closeContentDescription = context.resources.getString(StringIds.str_close)
        return PopupData(
            closeContentDescription = closeContentDescription,
            items = items,
            title = publicationTitle
        )
    }


    private suspend fun buildPublicationMenu(
        account: Account?,
        publicationId: String,
        title: String?,
        showHide: Boolean,
    ): PopupData {
        val items = mutableListOf<PopupMenuItemData>()
        // Unlike the old header menu, a null account still gets the share entry here. Only a
        // public account is left without it.
        if (account == null || !account.isPublic) {
            items.add(buildSharePublicationItem(title))
        }
        val closeContentDescription = context.resources.getString(StringIds.str_close)
        return PopupData(
            closeContentDescription = closeContentDescription,
            items = items,
            title = title
        )
    }

    /**
     * Every flag is passed unchanged to the closure object, which builds the issue menu in a child
     * coroutineScope.
     */
    private suspend fun prepareIssueOverflowPopup(
        account: Account?,
        issue: Issue,
        showAllIssues: Boolean = true,
        showFavourite: Boolean = true,
        showHide: Boolean = true,
        showDelete: Boolean = true,
        isPublication: Boolean = false,
        only14DaysIssue: String? = null
    ): PopupData = coroutineScope(
        PopupFactoryPrepareIssueOverflowPopupClosure2(
            issue,
            account,
            only14DaysIssue,
            this,
            showDelete,
            isPublication,
            showFavourite,
            showAllIssues,
            showHide
        )
    )

    /**
     * mDisplayDate is used unless it is null or the literal text "null" in any case, so "NULL" is
     * skipped. Next comes the formatted getDateTime(), and then an empty string. Debuggable builds
     * append the issue id, giving for example "<date> 123".
     */
    internal fun buildIssueSubtitle(issue: Issue): String {
        val displayDate = issue.mDisplayDate.takeIf {
            it != null && it.compareTo("null", ignoreCase = true) != 0
        } ?: issue.getDateTime()?.let { simpleDateFormat.format(it) } ?: ""

        return if (PelmezaApplication.isDebuggable()) {
            "$displayDate ${issue.mIssueId.orEmpty()}"
        } else {
            displayDate
        }
    }

    /**
     * The default label is for deleting an issue. Bookmark popups pass their own label but keep
     * MenuItem.DELETE.
     */
    internal fun buildDeleteItem(
        title: String = context.resources.getString(StringIds.popup_delete_issue)
    ): PopupMenuItemData {
        return PopupMenuItemData(
            menuId = MenuItem.DELETE,
            label = title,
            icon = Drawables.pelmeza_design_system_icon_trash
        )
    }


    internal fun buildFavouriteItem(): PopupMenuItemData {
        return PopupMenuItemData(
            menuId = MenuItem.FAVOURITE,
            label = context.resources.getString(StringIds.popup_add_to_favorites),
            icon = Drawables.pelmeza_design_system_icon_favourite_white_outlined
        )
    }

    /**
     * This is the counterpart of buildFavouriteItem. Callers choose between the two from the
     * favourites repository.
     */
    internal fun buildUnFavouriteItem(): PopupMenuItemData {
        return PopupMenuItemData(
            menuId = MenuItem.UN_FAVOURITE,
            label = context.resources.getString(StringIds.popup_remove_favorite),
            icon = Drawables.pelmeza_design_system_icon_favourite_white_filled

        )
    }

    /**
     * The checks run in order: an active download gives pause, then a partial download gives
     * continue, and anything else gives download. For example, 3 pages downloaded of an incomplete
     * set while not downloading gives continue. All three use MenuItem.DOWNLOAD, so the handler
     * must look at the issue's state. disableDownload only changes the label in the last case.
     */
    internal fun buildDownloadItem(issue: Issue, disableDownload: Boolean): PopupMenuItemData {
        return when {
            issue.isDownloading -> PopupMenuItemData(
                menuId = MenuItem.DOWNLOAD,
                label = context.resources.getString(StringIds.popup_pause_download),
                icon = Drawables.pelmeza_design_system_icon_pause
            )

            issue.downloadedPages > 0 && !issue.allPagesDownloaded() -> PopupMenuItemData(
                menuId = MenuItem.DOWNLOAD,
                label = context.resources.getString(StringIds.popup_continue_download),
                icon = Drawables.pelmeza_design_system_icon_cloud_ink_main
            )

            else -> PopupMenuItemData(
                menuId = MenuItem.DOWNLOAD,
                label = if (disableDownload) {
                    context.resources.getString(StringIds.popup_download_issue)
                } else {
                    context.resources.getString(StringIds.popup_download)
                },
                icon = Drawables.pelmeza_design_system_icon_cloud_ink_main
            )
        }
    }


    /**
     * The blacklist is queried on every call, so the entry shows hide or un-hide for the id's
     * current state. A null title picks the generic string instead of the one that takes the title
     * as its argument.
     */
    internal suspend fun addHideItem(id: String, title: String?): PopupMenuItemData {
        if (blacklistRepository.isBlacklisted(id)) {
            return PopupMenuItemData(
                menuId = MenuItem.UN_HIDE,
                label =  if (title == null) context.resources.getString(StringIds.popup_remove_hidden)
                else context.resources.getString(
                    StringIds.popup_remove_hidden_with_argument,
                    title
                ),
                icon = Drawables.pelmeza_design_system_icon_eye_on
            )
        } else {
            return PopupMenuItemData(
                menuId = MenuItem.HIDE,
                label = if (title == null) context.resources.getString(StringIds.popup_add_to_hidden)
                else context.resources.getString(
                    StringIds.popup_add_to_hidden_with_argument,
                    title
                ),
                icon = Drawables.pelmeza_design_system_icon_eye_off
            )
        }
    }

    internal fun buildShareIssueItem(): PopupMenuItemData {
        return PopupMenuItemData(
            menuId = MenuItem.SHARE_ISSUE,
            label = context.resources.getString(StringIds.popup_share_issue),
            icon = Drawables.pelmeza_design_system_icon_share
        )
    }

    /**
     * The title is passed as the format argument of the share-publication string.
     */
    internal fun buildSharePublicationItem(publicationTitle: String?): PopupMenuItemData {
        return PopupMenuItemData(
            menuId = MenuItem.SHARE_PUBLICATION,
            label = context.resources.getString(StringIds.popup_share_publication, publicationTitle),
            icon = Drawables.pelmeza_design_system_icon_share
        )
    }

    /**
     * The label is filled with the issue's mTitle.
     */
    internal fun buildOpenPublicationItem(issue: Issue): PopupMenuItemData {
        return PopupMenuItemData(
            menuId = MenuItem.OPEN_PUBLICATION,
            label = context.resources.getString(
                StringIds.popup_open_publication,
                issue.mTitle
            ),
            icon = Drawables.pelmeza_design_system_icon_magazine_white
        )
    }

    internal fun buildPreviewCoverItem(): PopupMenuItemData {
        return PopupMenuItemData(
            menuId = MenuItem.PREVIEW_COVER,
            label = context.resources.getString(StringIds.popup_preview_cover),
            icon = Drawables.pelmeza_design_system_icon_zoom_marlin_black
        )
    }
}
