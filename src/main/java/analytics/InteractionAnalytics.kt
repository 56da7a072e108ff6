/*
 * Turns user taps in the issue reader, content item menus, publication cards, section headers,
 * edit mode and app settings into analytics events, each sent under the event name from
 * GAEventName.INTERACTION.b(). Every public method builds a Bundle with bundleOf from fixed
 * GAParameterValue entries plus the caller's ids, counts or flags. It then hands the event name
 * and that bundle to the lazily built analytics sender. The sender writes both to the delegated
 * log and passes them to FirebaseAnalytics for the stored context. The methods share no mutable
 * state and need no particular call order.
 */
package analytics

import android.content.Context
import android.os.Bundle
import androidx.core.os.bundleOf
import com.google.firebase.analytics.FirebaseAnalytics
import com.pelmeza.analytics.GAEventName
import com.pelmeza.analytics.GAParameterKey
import com.pelmeza.analytics.GAParameterValue
import helpers.LoggerDelegate

/**
 * The Context is used only to obtain the FirebaseAnalytics instance when an event is actually
 * sent, so constructing this class sends nothing.
 */
class InteractionAnalytics(private val context: Context) {

    /**
     * Kept as its own field so that the log property below can read its value through it with by.
     */
    private val logDelegate = LoggerDelegate(null)
    private val log by logDelegate

    /**
     * by lazy defers building the sender until the first event, and the default synchronized lazy
     * mode builds it at most once even when several threads log at once. The lambda implements
     * EventSender's single abstract method.
     */
    private val analytics: EventSender by lazy {
        EventSender { name: String, bundle: Bundle ->
            log.write("$name: $bundle")
            // The instance is looked up on every event rather than stored in a field;
            // FirebaseAnalytics.getInstance returns one shared instance per process, so repeated
            // calls reach the same place.
            FirebaseAnalytics.getInstance(context)
                .logEvent(name, bundle)
        }
    }

    /**
     * Both ids are non-null here, unlike the content item menu methods below. The OBJECT is the
     * fixed table-of-contents value rather than an id, and the issue and publication ids travel in
     * their own keys.
     */
    fun logOpenTableOfContents(
        issueId: String,
        publicationId: String
    ) {
        analytics.logEvent(
            GAEventName.INTERACTION.b(),
            bundleOf(
                GAParameterKey.ACTION.b() to GAParameterValue.TAPPED_TO_OPEN.b(),
                GAParameterKey.OBJECT.b() to GAParameterValue.TABLE_OF_CONTENTS.b(),
                GAParameterKey.OBJECT_TYPE.b() to GAParameterValue.FUNCTIONALITY.b(),
                GAParameterKey.ORIGIN.b() to GAParameterValue.ISSUE_READER.b(),
                GAParameterKey.ISSUE_ID.b() to issueId,
                GAParameterKey.PUBLICATION_ID.b() to publicationId
            )
        )
    }

    /**
     * Takes publicationId first and issueId second, the reverse of logPreviewIssueCover,
     * logRemoveDownload and logShareIssue, so positional calls must follow this order. A null id
     * is still put into the bundle, because bundleOf stores null values as null entries instead of
     * dropping the key.
     */
    fun logDownloadIssue(publicationId: String?, issueId: String?) {
        analytics.logEvent(
            GAEventName.INTERACTION.b(),
            bundleOf(
                GAParameterKey.ACTION.b() to GAParameterValue.TAPPED_TO_DOWNLOAD.b(),
                GAParameterKey.OBJECT.b() to issueId,
                GAParameterKey.OBJECT_TYPE.b() to GAParameterValue.ISSUE.b(),
                GAParameterKey.ORIGIN.b() to GAParameterValue.CONTENT_ITEM_MENU.b(),
                GAParameterKey.PUBLICATION_ID.b() to publicationId
            )
        )
    }

    /**
     * Same bundle shape as logDownloadIssue except for the action. The ISSUE object type is what
     * separates it from logPreviewPublicationCover, which sends the same action value.
     */
    fun logPreviewIssueCover(
        issueId: String?,
        publicationId: String?
    ) {
        analytics.logEvent(
            GAEventName.INTERACTION.b(),
            bundleOf(
                GAParameterKey.ACTION.b() to
                    GAParameterValue.TAPPED_TO_PREVIEW_COVER.b(),
                GAParameterKey.OBJECT.b() to issueId,
                GAParameterKey.OBJECT_TYPE.b() to GAParameterValue.ISSUE.b(),
                GAParameterKey.ORIGIN.b() to GAParameterValue.CONTENT_ITEM_MENU.b(),
                GAParameterKey.PUBLICATION_ID.b() to publicationId
            )
        )
    }

    /**
     * Only the action differs from the other issue-level content item menu events, so the ACTION
     * value alone identifies a removal.
     */
    fun logRemoveDownload(
        issueId: String?,
        publicationId: String?
    ) {
        analytics.logEvent(
            GAEventName.INTERACTION.b(),
            bundleOf(
                GAParameterKey.ACTION.b() to
                    GAParameterValue.TAPPED_TO_REMOVE_DOWNLOAD.b(),
                GAParameterKey.OBJECT.b() to issueId,
                GAParameterKey.OBJECT_TYPE.b() to GAParameterValue.ISSUE.b(),
                GAParameterKey.ORIGIN.b() to GAParameterValue.CONTENT_ITEM_MENU.b(),
                GAParameterKey.PUBLICATION_ID.b() to publicationId
            )
        )
    }

    /**
     * Issue-level share: the issue id is the OBJECT, unlike logShareLatestIssue, where the
     * publication is the OBJECT.
     */
    fun logShareIssue(issueId: String?, publicationId: String?) {
        analytics.logEvent(
            GAEventName.INTERACTION.b(),
            bundleOf(
                GAParameterKey.ACTION.b() to GAParameterValue.TAPPED_TO_SHARE.b(),
                GAParameterKey.OBJECT.b() to issueId,
                GAParameterKey.OBJECT_TYPE.b() to GAParameterValue.ISSUE.b(),
                GAParameterKey.ORIGIN.b() to GAParameterValue.CONTENT_ITEM_MENU.b(),
                GAParameterKey.PUBLICATION_ID.b() to publicationId
            )
        )
    }

    /**
     * Here the publication is the OBJECT with type PUBLICATION and the issue id goes under
     * ISSUE_ID, the reverse of the issue-level download in logDownloadIssue.
     */
    fun logDownloadLatestIssue(publicationId: String?, issueId: String?) {
        analytics.logEvent(
            GAEventName.INTERACTION.b(),
            bundleOf(
                GAParameterKey.ACTION.b() to
                    GAParameterValue.TAPPED_TO_DOWNLOAD_LATEST_ISSUE.b(),
                GAParameterKey.OBJECT.b() to publicationId,
                GAParameterKey.OBJECT_TYPE.b() to GAParameterValue.PUBLICATION.b(),
                GAParameterKey.ORIGIN.b() to GAParameterValue.CONTENT_ITEM_MENU.b(),
                GAParameterKey.ISSUE_ID.b() to issueId
            )
        )
    }

    fun logFavoriteToggle(
        publicationId: String?,
        favorite: Boolean?
    ) {
        // favorite == true sends null to the else branch: true logs TAPPED_TO_FAVORITE, while both
        // false and null log TAPPED_TO_UN_FAVORITE.
        val action =
            if (favorite == true)
                GAParameterValue.TAPPED_TO_FAVORITE.b()
            else
                GAParameterValue.TAPPED_TO_UN_FAVORITE.b()
        analytics.logEvent(
            GAEventName.INTERACTION.b(),
            bundleOf(
                GAParameterKey.ACTION.b() to action,
                GAParameterKey.OBJECT.b() to publicationId,
                GAParameterKey.OBJECT_TYPE.b() to GAParameterValue.PUBLICATION.b(),
                GAParameterKey.ORIGIN.b() to GAParameterValue.CONTENT_ITEM_MENU.b()
            )
        )
    }

    fun logHideToggle(
        publicationId: String?,
        hidden: Boolean?
    ) {
        // hidden == true gives the same null handling as logFavoriteToggle: true logs
        // TAPPED_TO_HIDE, while false or null log TAPPED_TO_UN_HIDE.
        val action =
            if (hidden == true)
                GAParameterValue.TAPPED_TO_HIDE.b()
            else
                GAParameterValue.TAPPED_TO_UN_HIDE.b()
        analytics.logEvent(
            GAEventName.INTERACTION.b(),
            bundleOf(
                GAParameterKey.ACTION.b() to action,
                GAParameterKey.OBJECT.b() to publicationId,
                GAParameterKey.OBJECT_TYPE.b() to GAParameterValue.PUBLICATION.b(),
                GAParameterKey.ORIGIN.b() to GAParameterValue.CONTENT_ITEM_MENU.b()
            )
        )
    }

    /**
     * Shares its action with logPreviewIssueCover; OBJECT_TYPE PUBLICATION and the absence of any
     * issue key set it apart.
     */
    fun logPreviewPublicationCover(publicationId: String?) {
        analytics.logEvent(
            GAEventName.INTERACTION.b(),
            bundleOf(
                GAParameterKey.ACTION.b() to
                    GAParameterValue.TAPPED_TO_PREVIEW_COVER.b(),
                GAParameterKey.OBJECT.b() to publicationId,
                GAParameterKey.OBJECT_TYPE.b() to GAParameterValue.PUBLICATION.b(),
                GAParameterKey.ORIGIN.b() to GAParameterValue.CONTENT_ITEM_MENU.b()
            )
        )
    }

    /**
     * Mirrors logDownloadLatestIssue with the share action. The publication stays the OBJECT and
     * the issue id goes under ISSUE_ID.
     */
    fun logShareLatestIssue(
        publicationId: String?,
        issueId: String?
    ) {
        analytics.logEvent(
            GAEventName.INTERACTION.b(),
            bundleOf(
                GAParameterKey.ACTION.b() to
                    GAParameterValue.TAPPED_TO_SHARE_LATEST_ISSUE.b(),
                GAParameterKey.OBJECT.b() to publicationId,
                GAParameterKey.OBJECT_TYPE.b() to GAParameterValue.PUBLICATION.b(),
                GAParameterKey.ORIGIN.b() to GAParameterValue.CONTENT_ITEM_MENU.b(),
                GAParameterKey.ISSUE_ID.b() to issueId
            )
        )
    }

    fun logInteractiveHeadlinesSetting(isEnabled: Boolean) {
        // isEnabled is non-null, so exactly one of ENABLED or DISABLED is chosen. The OBJECT is a
        // literal string rather than a GAParameterValue entry, so renaming the setting means
        // editing it here.
        val action = if (isEnabled) {
            GAParameterValue.ENABLED.b()
        } else {
            GAParameterValue.DISABLED.b()
        }
        analytics.logEvent(
            GAEventName.INTERACTION.b(),
            bundleOf(
                GAParameterKey.ACTION.b() to action,
                GAParameterKey.OBJECT.b() to "interactive_headlines",
                GAParameterKey.OBJECT_TYPE.b() to GAParameterValue.SETTING.b(),
                GAParameterKey.ORIGIN.b() to GAParameterValue.APP_SETTINGS.b()
            )
        )
    }

    /**
     * Sends only ACTION and ORIGIN, with the origin passed in as a plain string. logBeginEdit
     * sends the same two keys with its own literal action, so the pair brackets one edit session
     * from the caller's side.
     */
    fun logCancelEdit(
        origin: String
    ) {
        analytics.logEvent(
            GAEventName.INTERACTION.b(),
            bundleOf(
                GAParameterKey.ACTION.b() to "tapped_to_cancel_edit",
                GAParameterKey.ORIGIN.b() to origin
            )
        )
    }

    /**
     * The two counts go in as Int values, which bundleOf stores as ints. Unlike logRemoveItems,
     * the action here stays fixed whatever countRemaining is.
     */
    fun logConfirmItemRemoval(
        origin: String,
        contentType: String,
        countSelected: Int,
        countRemaining: Int
    ) {
        analytics.logEvent(
            GAEventName.INTERACTION.b(),
            bundleOf(
                GAParameterKey.ACTION.b() to "tapped_to_confirm_item_removal",
                GAParameterKey.ORIGIN.b() to origin,
                GAParameterKey.CONTENT_TYPE.b() to contentType,
                GAParameterKey.COUNT.b() to countSelected,
                GAParameterKey.COUNT_REMAINING.b() to countRemaining
            )
        )
    }

    /**
     * Carries origin and content type but no counts, since nothing is removed when the dialog is
     * dismissed.
     */
    fun logDismissItemRemovalDialog(
        origin: String,
        contentType: String
    ) {
        analytics.logEvent(
            GAEventName.INTERACTION.b(),
            bundleOf(
                GAParameterKey.ACTION.b() to "dismissed_item_removal_confirmation_dialog",
                GAParameterKey.ORIGIN.b() to origin,
                GAParameterKey.CONTENT_TYPE.b() to contentType
            )
        )
    }

    fun logBeginEdit(origin: String) {
        analytics.logEvent(
            GAEventName.INTERACTION.b(),
            bundleOf(
                GAParameterKey.ACTION.b() to "tapped_to_begin_edit",
                GAParameterKey.ORIGIN.b() to origin
            )
        )
    }

    fun logRemoveItems(origin: String, contentType: String, countSelected: Int, countRemaining: Int) {
        // The action depends only on countRemaining. With countSelected 2 and countRemaining 5 the
        // action is tapped_to_remove_items, while countRemaining 0, or any negative value, gives
        // tapped_to_remove_all_items. countSelected is sent as given and plays no part in the
        // choice.
        val action = if (countRemaining > 0) {
            "tapped_to_remove_items"
        } else {
            "tapped_to_remove_all_items"
        }
        analytics.logEvent(
            GAEventName.INTERACTION.b(),
            bundleOf(
                GAParameterKey.ACTION.b() to action,
                GAParameterKey.ORIGIN.b() to origin,
                GAParameterKey.CONTENT_TYPE.b() to contentType,
                GAParameterKey.COUNT.b() to countSelected,
                GAParameterKey.COUNT_REMAINING.b() to countRemaining
            )
        )
    }

    /**
     * Opening an article and opening a publication from a card both send TAPPED_TO_OPEN with
     * origin PUBLICATION_CARD. Only OBJECT_TYPE separates the two events.
     */
    fun logOpenArticleFromPublicationCard(articleId: String?, sectionId: String?) {
        analytics.logEvent(
            GAEventName.INTERACTION.b(),
            bundleOf(
                GAParameterKey.ACTION.b() to GAParameterValue.TAPPED_TO_OPEN.b(),
                GAParameterKey.OBJECT.b() to articleId,
                GAParameterKey.OBJECT_TYPE.b() to GAParameterValue.ARTICLE.b(),
                GAParameterKey.ORIGIN.b() to GAParameterValue.PUBLICATION_CARD.b(),
                GAParameterKey.SECTION_ID.b() to sectionId
            )
        )
    }

    fun logOpenPublication(publicationId: String?, sectionId: String?) {
        analytics.logEvent(
            GAEventName.INTERACTION.b(),
            bundleOf(
                GAParameterKey.ACTION.b() to GAParameterValue.TAPPED_TO_OPEN.b(),
                GAParameterKey.OBJECT.b() to publicationId,
                GAParameterKey.OBJECT_TYPE.b() to GAParameterValue.PUBLICATION.b(),
                GAParameterKey.ORIGIN.b() to GAParameterValue.PUBLICATION_CARD.b(),
                GAParameterKey.SECTION_ID.b() to sectionId
            )
        )
    }

    fun logToggleSection(sectionId: String?, isExpanded: Boolean) {
        // true logs TAPPED_TO_EXPAND and false logs TAPPED_TO_COLLAPSE. This event sends no ORIGIN
        // key.
        val action =
            if (isExpanded) GAParameterValue.TAPPED_TO_EXPAND.b() else GAParameterValue.TAPPED_TO_COLLAPSE.b()
        analytics.logEvent(
            GAEventName.INTERACTION.b(),
            bundleOf(
                GAParameterKey.ACTION.b() to action,
                GAParameterKey.OBJECT.b() to sectionId,
                GAParameterKey.OBJECT_TYPE.b() to GAParameterValue.SECTION.b()
            )
        )
    }

    /**
     * positionInList is sent unchanged under POSITION, so whether it counts from zero or one is
     * set by the caller.
     */
    fun logOpenArticleFromTableOfContents(
        articleId: String,
        issueId: String,
        publicationId: String,
        positionInList: Int
    ) {
        analytics.logEvent(
            GAEventName.INTERACTION.b(),
            bundleOf(
                GAParameterKey.ACTION.b() to GAParameterValue.TAPPED_TO_OPEN.b(),
                GAParameterKey.OBJECT.b() to articleId,
                GAParameterKey.OBJECT_TYPE.b() to GAParameterValue.ARTICLE.b(),
                GAParameterKey.ORIGIN.b() to GAParameterValue.ISSUE_READER_TABLE_OF_CONTENTS.b(),
                GAParameterKey.POSITION.b() to positionInList,
                GAParameterKey.ISSUE_ID.b() to issueId,
                GAParameterKey.PUBLICATION_ID.b() to publicationId
            )
        )
    }

    /**
     * viewDuration is sent unchanged under VIEW_DURATION. This method does no timing, so the
     * caller must measure it and choose its unit. The origin is the table-of-contents screen,
     * whereas logOpenTableOfContents uses ISSUE_READER.
     */
    fun logDismissTableOfContents(
        issueId: String,
        publicationId: String,
        viewDuration: Int
    ) {
        analytics.logEvent(
            GAEventName.INTERACTION.b(),
            bundleOf(
                GAParameterKey.ACTION.b() to GAParameterValue.DISMISSED.b(),
                GAParameterKey.OBJECT.b() to GAParameterValue.TABLE_OF_CONTENTS.b(),
                GAParameterKey.OBJECT_TYPE.b() to GAParameterValue.FUNCTIONALITY.b(),
                GAParameterKey.ORIGIN.b() to GAParameterValue.ISSUE_READER_TABLE_OF_CONTENTS.b(),
                GAParameterKey.VIEW_DURATION.b() to viewDuration,
                GAParameterKey.ISSUE_ID.b() to issueId,
                GAParameterKey.PUBLICATION_ID.b() to publicationId
            )
        )
    }
}
