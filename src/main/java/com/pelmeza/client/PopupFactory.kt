/*
 * Builds the long-press context menus for issues, publications, bookmarks and crosswords, and the
 * parental PIN dialog. Each menu starts from a PopupDismissCallback anchored to a view and gets a
 * header from setTitleAndDate. It then receives ContextMenuItems chosen by account state, issue
 * flags and options. Every item's click listener is handed the same callback so it can dismiss the
 * popup once its action has run. The PIN dialog either runs the continue callback at once or shows
 * a four-digit check whose OK button runs it, and applyHiddenState updates an issue's hidden flag,
 * blacklist entry and analytics in one step.
 */
package com.pelmeza.client

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.AlertDialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.pelmeza.client.data.Bookmark
import com.pelmeza.client.data.Issue
import com.pelmeza.client.eventbus.ParentalControlUpdateRequestEvent
import com.pelmeza.client.interfaces.ContextPopupPublicationInterface
import com.pelmeza.client.utils.SendGA
import kotlin.text.prependIndent
import org.greenrobot.eventbus.EventBus

object PopupFactory {
    /**
     * Picks one of two opposite actions from issue.isFavourite. A favourite issue gets a remove
     * item and any other issue an add item, so the menu offers the toggle that fits the current
     * state.
     */
    private fun buildFavouriteItem(popup: PopupDismissCallback, c: Context, issue: Issue, client: PelmezaClient): ContextMenuItem {
        val favouriteItem = ContextMenuItem()
        if (issue.isFavourite) {
            favouriteItem.setClickListener(RemoveFavouriteClickListener(issue, client, popup))
            favouriteItem.title = c.resources.getString(R.string.popup_remove_favorite)
        } else {
            favouriteItem.setClickListener(AddFavouriteClickListener(issue, client, popup))
            favouriteItem.title = c.resources.getString(R.string.popup_add_to_favorites)
        }

        return favouriteItem
    }

    /**
     * Item that opens the issue for reading through the publication interface; every caller adds
     * it only when an account exists.
     */
    private fun buildOpenItem(popup: PopupDismissCallback, c: Context, issue: Issue, publicationInterface: ContextPopupPublicationInterface): ContextMenuItem {
        val publicationItem = ContextMenuItem()
        publicationItem.title = c.resources.getString(R.string.popup_open_and_read)
        publicationItem.setClickListener(OpenReadingClickListener(publicationInterface, issue, popup))
        return publicationItem
    }

    /**
     * Unlike the other item builders, this one needs the anchor view, which
     * OpenPublicationClickListener receives along with the issue.
     */
    private fun buildOpenPublicationItem(popup: PopupDismissCallback, c: Context, anchor: View, issue: Issue, publicationInterface: ContextPopupPublicationInterface): ContextMenuItem {
        val publicationItem = ContextMenuItem()
        publicationItem.title = c.resources.getString(R.string.popup_open_publication)
        publicationItem.setClickListener(OpenPublicationClickListener(publicationInterface, anchor, issue, popup))
        return publicationItem
    }

    /**
     * Preview item. Every issue and publication menu builder adds it first, so those menus are
     * never empty.
     */
    private fun buildPreviewCoverItem(popup: PopupDismissCallback, c: Context, issue: Issue, publicationInterface: ContextPopupPublicationInterface): ContextMenuItem {
        val previewItem = ContextMenuItem()
        previewItem.title = c.resources.getString(R.string.popup_preview_cover)
        previewItem.setClickListener(PreviewCoverClickListener(publicationInterface, issue, popup))
        return previewItem
    }

    /**
     * Chooses by issue.isDownloading. While a download runs, the item cancels it; otherwise it
     * starts one through DownloadClickListener, which also checks the download requirements and
     * the subscription.
     */
    private fun buildDownloadItem(popup: PopupDismissCallback, c: Context, issue: Issue, client: PelmezaClient, publicationInterface: ContextPopupPublicationInterface): ContextMenuItem {
        lateinit var favouriteItem: ContextMenuItem
        if (!issue.isDownloading) {
            favouriteItem = ContextMenuItem()
            favouriteItem.title = c.resources.getString(R.string.popup_download)
            favouriteItem.setClickListener(DownloadClickListener(client, issue, c, publicationInterface, popup))
        } else {
            favouriteItem = ContextMenuItem()
            favouriteItem.title = c.resources.getString(R.string.popup_cancel_download)
            favouriteItem.setClickListener(CancelDownloadClickListener(client, issue, popup))
        }
        return favouriteItem
    }

    /**
     * Delete item that removes the issue's downloaded data. The menus add it whenever
     * issue.isDownloadStarted is true, with or without an account.
     */
    private fun buildDeleteItem(popup: PopupDismissCallback, c: Context, issue: Issue, client: PelmezaClient): ContextMenuItem {
        val removeItem = ContextMenuItem()
        removeItem.title = c.resources.getString(R.string.popup_delete_issue)
        removeItem.setClickListener(RemoveDownloadClickListener(client, issue, popup))
        return removeItem
    }

    /**
     * Share item built from the issue and context alone. The issue menus add it only for an
     * account that is not public.
     */
    private fun buildShareItem(popup: PopupDismissCallback, c: Context, issue: Issue): ContextMenuItem {
        val shareItem = ContextMenuItem()
        shareItem.title = c.resources.getString(R.string.popup_share_issue)
        shareItem.setClickListener(ShareClickListener(issue, c, popup))
        return shareItem
    }

    /**
     * Toggle for the hidden state: a hidden issue gets an unhide item and any other issue a hide
     * item. Only BlacklistClickListener also receives the context.
     */
    private fun buildHiddenItem(popup: PopupDismissCallback, c: Context, issue: Issue, client: PelmezaClient): ContextMenuItem {
        val blackListItem = ContextMenuItem()
        if (issue.isHidden) {
            blackListItem.setClickListener(UnblacklistClickListener(issue, client, popup))
            blackListItem.title = c.resources.getString(R.string.popup_remove_hidden)
        } else {
            blackListItem.setClickListener(BlacklistClickListener(client, c, issue, popup))
            blackListItem.title = c.resources.getString(R.string.popup_add_to_hidden)
        }
        return blackListItem
    }

    private fun setTitleAndDate(popup: PopupDismissCallback, issue: Issue) {
        val client = PelmezaClient.getInstance()
        val userVisibleFormat = client.dateFormat
        // The published text starts as the client's date format applied to issue.dateTime, or an
        // empty string when dateTime is null.
        var publishedStr: String = if (null != issue.dateTime) userVisibleFormat.format(issue.dateTime)
        else ""
        // A non-null mDisplayDate replaces the formatted date unless it is the literal text null
        // in any letter case, which is treated as absent.
        if (null != issue.mDisplayDate && issue.mDisplayDate.compareTo("null", ignoreCase = true) != 0) {
            publishedStr = issue.mDisplayDate
        }
        if (PelmezaApplication.isDebugMode()) {
            // prependIndent puts four spaces before each line of the id, so an id ABC yields the
            // published text followed by four spaces and ABC.
            publishedStr += issue.mIssueId.prependIndent()
        }
        popup.setHeader(issue.mTitle, publishedStr)
    }

    /**
     * Java-friendly entry point that wraps ContinueListener in a lambda and passes a no-op cancel
     * callback.
     */
    @SuppressLint("InflateParams")
    @JvmStatic
    fun showParentalLock(context: Context, insertParentPinCode: Boolean, continueListener: ContinueListener): AlertDialog? {
        return showParentalLockDialog(context, insertParentPinCode, { continueListener.onContinue() }, {})
    }

    /**
     * Same as showParentalLock, but the cancel button is forwarded to CancelListener.
     */
    @SuppressLint("InflateParams")
    @JvmStatic
    fun showParentalLockWithCancel(context: Context, insertParentPinCode: Boolean, continueListener: ContinueListener, cancelListener: CancelListener): AlertDialog? {
        return showParentalLockDialog(context, insertParentPinCode, { continueListener.onContinue() }, { cancelListener.onCancel() })
    }

    /**
     * Kotlin-friendly variant that takes a lambda directly; cancel is a no-op.
     */
    @SuppressLint("InflateParams")
    @JvmStatic
    fun showParentalLockSimple(context: Context, insertParentPinCode: Boolean, continueListener: () -> Unit): AlertDialog? {
        return showParentalLockDialog(context, insertParentPinCode, continueListener, {})
    }

    /**
     * Returns null when no PIN is required, because continueListener has then already run
     * synchronously. Otherwise it returns the shown dialog, and continueListener runs only after
     * OK is pressed with the matching PIN.
     */
    @SuppressLint("InflateParams")
    @JvmStatic
    fun showParentalLockDialog(context: Context, insertParentPinCode: Boolean, continueListener: () -> Unit, cancelListener: () -> Unit): AlertDialog? {
        if (!insertParentPinCode) {
            continueListener.invoke()
            return null
        }

        val builder = AlertDialog.Builder(context, PelmezaClient.dialogTheme())
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val parentalCtrl = inflater.inflate(R.layout.open_parental_lock, null)
        val client = PelmezaClient.getInstance()
        // The stored profile PIN is read once, so a PIN change made while the dialog is open is
        // not seen by this check.
        val profilePin = client.preferences.getString("pelmeza.profiles.pin", "")
        // The layout must contain all four views; a missing id fails here with a
        // NullPointerException from !!.
        val pinCode = parentalCtrl.findViewById<EditText>(R.id.pin_code)!!
        val okButton = parentalCtrl.findViewById<TextView>(R.id.check_pin_ok)!!
        val errorText = parentalCtrl.findViewById<TextView>(R.id.check_pin_error)!!
        val negButton = parentalCtrl.findViewById<TextView>(R.id.check_pin_cancel)!!
        // OK starts disabled, and only the text watcher below enables it, after a correct entry.
        okButton.isEnabled = false
        okButton.isActivated = false
        builder.setView(parentalCtrl)
        // The dialog is not cancelable, so back presses and outside taps do not close it. Only the
        // two buttons dismiss it, and each decides which callback runs.
        builder.setCancelable(false)
        pinCode.addTextChangedListener(object : TextWatcher {

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Validation happens only at exactly four characters: a match enables OK, while a
            // mismatch keeps it disabled and shows the error. Any other length, such as deleting
            // back to three digits, disables OK and hides the error again.
            override fun afterTextChanged(s: Editable) {
                if (s.length == 4) {
                    val pinEntered = s.toString()
                    if (profilePin != null
                            && pinEntered.compareTo(profilePin) == 0) {
                        okButton.isEnabled = true
                    } else {
                        okButton.isEnabled = false
                        errorText.visibility = View.VISIBLE
                    }
                } else {
                    okButton.isEnabled = false
                    errorText.visibility = View.GONE
                }
            }
        })

        // The button listeners are attached after show() because they need the returned dialog in
        // order to dismiss it.
        val alertDialogParent = builder.show()
        Utils.showKeyboard(context, pinCode, 2)
        // Cancel hides the keyboard, closes the dialog, runs the cancel callback, then posts
        // ParentalControlUpdateRequestEvent. The OK path below posts no event.
        negButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Utils.hideKeyboard(context, pinCode, 0)
                alertDialogParent.dismiss()
                cancelListener.invoke()
                EventBus.getDefault().post(ParentalControlUpdateRequestEvent())
            }
        })
        // On success the keyboard is hidden and the dialog dismissed before continueListener is
        // invoked, so the guarded action starts with the dialog already gone.
        okButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                Utils.hideKeyboard(context, pinCode, 0)
                alertDialogParent.dismiss()
                continueListener.invoke()
            }
        })
        return alertDialogParent
    }

    /**
     * Single-item menu titled with the bookmark title; its delete entry removes the bookmark from
     * statistics, the database and the client.
     */
    @JvmStatic
    fun createBookmarkMenu(context: Context, anchor: View?,
                           bookmark: Bookmark): PopupDismissCallback {
        val client = PelmezaClient.getInstance()
        val cb = PopupDismissCallback(anchor, bookmark.title)
        // create deletion button
        val delete = ContextMenuItem()
        delete.title = context.resources.getString(R.string.popup_delete_bookmark)
        delete.setClickListener(object : View.OnClickListener {
            // Order of steps: record the unbookmark statistic, delete the database row keyed by
            // user, issue, page and description, reload, remove the bookmark from the client, send
            // analytics, then dismiss.
            override fun onClick(v: View?) {
                client.statisticsManager.addUnBookmarkEvent(bookmark.issueId, bookmark.page, bookmark.description)
                client.database.deleteBookmark(PelmezaClient.getInstance().userId, bookmark.issueId, bookmark.page, bookmark.description)
                client.reloadData(0x02)
                client.removeBookmark(bookmark)
                SendGA.sendEvent("Click on: Delete Bookmark", bookmark.title)
                cb.dismiss()
            }
        })
        cb.addItem(delete)
        return cb
    }

    /**
     * Like createBookmarkMenu, but with an empty header title and no statistics or analytics.
     */
    @JvmStatic
    fun createCrosswordMenu(context: Context, anchor: View?, bookmark: Bookmark): PopupDismissCallback {
        val client = PelmezaClient.getInstance()
        val cb = PopupDismissCallback(anchor, "")
        // create deletion button
        val delete = ContextMenuItem()
        delete.title = context.resources.getString(R.string.popup_delete_bookmark)
        delete.setClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The crossword row is addressed by the bookmark page minus one, so a bookmark on
                // page 3 removes the entry stored under 2.
                client.database.removeCrossword(client.userId, bookmark.issueId, bookmark.page - 1)
                client.removeBookmark(bookmark)
                cb.dismiss()
            }
        })
        cb.addItem(delete)
        return cb
    }

    @TargetApi(21)
    @JvmStatic
    fun buildPublicationMenu(context: Context, anchor: View?, issue: Issue, publicationInterface: ContextPopupPublicationInterface): PopupDismissCallback {
        val client = PelmezaClient.getInstance()
        val account = client.account
        // A missing account counts as public, so !isPublic also implies that an account exists.
        val isPublic = account == null || account.isPublic
        val cb = PopupDismissCallback(anchor, issue.mTitle)
        setTitleAndDate(cb, issue)

        // create preview button
        cb.addItem(buildPreviewCoverItem(cb, context, issue, publicationInterface))
        if (account != null) {
            cb.addItem(buildOpenItem(cb, context, issue, publicationInterface))
        }
        if (!isPublic) {
            cb.addItem(buildFavouriteItem(cb, context, issue, client))
            cb.addItem(buildHiddenItem(cb, context, issue, client))
        }
        return cb
    }

    @TargetApi(21)
    @JvmStatic
    fun buildIssueMenu(context: Context, anchor: View?, issue: Issue, publicationInterface: ContextPopupPublicationInterface): PopupDismissCallback {
        val client = PelmezaClient.getInstance()
        val cb = PopupDismissCallback(anchor, issue.mTitle)
        val account = client.account
        val isPublic = account == null || account.isPublic
        setTitleAndDate(cb, issue)

        // create preview button
        cb.addItem(buildPreviewCoverItem(cb, context, issue, publicationInterface))
        if (account != null) {
            cb.addItem(buildOpenItem(cb, context, issue, publicationInterface))
        }
        if (account != null && !isPublic) {
            cb.addItem(buildShareItem(cb, context, issue))
        }
        if (!isPublic) {
            cb.addItem(buildFavouriteItem(cb, context, issue, client))
            cb.addItem(buildHiddenItem(cb, context, issue, client))
        }
        // Download or cancel is offered with an account unless the issue counts as fully
        // downloaded. With downloadedPages 0 the item appears even if allPagesDownloaded() is
        // true; with downloadedPages 5 and allPagesDownloaded() true it is left out.
        if (!(issue.downloadedPages > 0 && issue.allPagesDownloaded()) && account != null) {
            cb.addItem(buildDownloadItem(cb, context, issue, client, publicationInterface))
        }
        // Delete depends only on isDownloadStarted, not on the account.
        if (issue.isDownloadStarted) {
            cb.addItem(buildDeleteItem(cb, context, issue, client))
        }
        return cb
    }

    @TargetApi(21)
    @JvmStatic
    fun buildIssueMenuWithSkip(context: Context, view: View, issue: Issue, publicationInterface: ContextPopupPublicationInterface, options: Options?): PopupDismissCallback {
        val client = PelmezaClient.getInstance()
        val cb = PopupDismissCallback(view, issue.mTitle)
        val account = client.account
        val isPublic = account == null || account.isPublic
        setTitleAndDate(cb, issue)

        // create preview button
        cb.addItem(buildPreviewCoverItem(cb, context, issue, publicationInterface))
        if (options == null || !options.skipShowAllIssues) {
            cb.addItem(buildOpenPublicationItem(cb, context, view, issue, publicationInterface))
        }
        if (account != null) {
            cb.addItem(buildOpenItem(cb, context, issue, publicationInterface))
        }
        if (account != null && !isPublic) {
            cb.addItem(buildShareItem(cb, context, issue))
        }
        if (!isPublic) {
            cb.addItem(buildFavouriteItem(cb, context, issue, client))
            cb.addItem(buildHiddenItem(cb, context, issue, client))
        }
        if (!(issue.downloadedPages > 0 && issue.allPagesDownloaded()) && account != null) {
            cb.addItem(buildDownloadItem(cb, context, issue, client, publicationInterface))
        }
        if (issue.isDownloadStarted) {
            cb.addItem(buildDeleteItem(cb, context, issue, client))
        }
        return cb
    }

    @TargetApi(21)
    @JvmStatic
    fun buildIssueMenuWithOptions(context: Context, view: View, issue: Issue,
                                  publicationInterface: ContextPopupPublicationInterface
                                  , options: Options?): PopupDismissCallback {
        val client = PelmezaClient.getInstance()
        val account = client.account
        val isPublic = account == null || account.isPublic
        val cb = PopupDismissCallback(view, issue.mTitle)
        setTitleAndDate(cb, issue)

        // create preview button
        cb.addItem(buildPreviewCoverItem(cb, context, issue, publicationInterface))
        if (options == null || !options.skipShowAllIssues) {
            cb.addItem(buildOpenPublicationItem(cb, context, view,
                    issue, publicationInterface))
        }
        if (account != null) {
            cb.addItem(buildOpenItem(cb, context, issue,
                    publicationInterface))
        }
        if (account != null && !isPublic) {
            cb.addItem(buildShareItem(cb, context, issue))
        }
        if (!isPublic) {
            cb.addItem(buildFavouriteItem(cb, context, issue, client))
            cb.addItem(buildHiddenItem(cb, context, issue, client))
        }
        if (!(issue.downloadedPages > 0 && issue.allPagesDownloaded()) && account != null) {
            cb.addItem(buildDownloadItem(cb, context, issue, client,
                    publicationInterface))
        }
        if (issue.isDownloadStarted) {
            cb.addItem(buildDeleteItem(cb, context, issue, client))
        }
        return cb
    }

    /**
     * Sets the hidden flag, writes the blacklist entry, reloads, refreshes the issue through
     * updateIssue and sends analytics labelled "Click on:" plus analyticsAction; for example, an
     * action Hide gives "Click on: Hide".
     */
    internal fun applyHiddenState(issue: Issue, client: PelmezaClient, hide: Boolean, analyticsAction: String) {
        issue.isHidden = hide
        client.blacklistRepository.setBlacklistedFromIssue(issue, hide)
        client.reloadData(0x02)
        client.updateIssue(issue)
        client.updateIssue(issue)
        SendGA.sendEvent("Click on: $analyticsAction", issue.mTitle)
    }

    /**
     * Single-method callbacks for Java callers, which showParentalLock and
     * showParentalLockWithCancel adapt to lambdas.
     */
    interface ContinueListener {
        fun onContinue()
    }

    interface CancelListener {
        fun onCancel()
    }

    /**
     * Specific options for popups.
     * @param skipShowAllIssues Skip the "open publication" item
     */
    data class Options(val skipShowAllIssues: Boolean)
}
