/*
 * Routes links opened from a content gate dialog shown over the reader. A page link for the issue
 * already open turns the reader to that page and dismisses the dialog. A link to any other
 * publication finishes the reader and hands over to the inherited opener. Podcast,
 * app-functionality and close-content-gate requests are reported as errors and otherwise ignored.
 */
package com.pelmeza.client.fragments

import android.content.Context
import android.view.View

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import com.pelmeza.client.StringResources
import com.pelmeza.client.Track
import com.pelmeza.client.TrackingData
import com.pelmeza.client.activity.ReaderActivity
import com.pelmeza.client.contentgate.protocol.IssuePage
import com.pelmeza.client.audio.models.PodcastEpisode
import com.pelmeza.client.data.GotoAppFunctionalityBase
import com.pelmeza.client.data.Issue
import com.pelmeza.client.interfaces.ContextPopupPublicationInterface
import com.pelmeza.client.utils.ErrorReporter
import com.pelmeza.client.utils.MonitoringException

class ContextOpenerInReaderActivity constructor(
    private val rootFragment: DialogFragment,
    originTrackingData: TrackingData
) : ContextOpenerDefault(rootFragment, originTrackingData, null) {

    /**
     * Null once the root dialog is detached, so every use below tolerates a missing reader.
     */
    private val readerActivity: ReaderActivity?
        get() = rootFragment.activity as ReaderActivity?

    override fun openPodcastEpisode(link: PodcastEpisode?, trackingData: TrackingData) {
        ErrorReporter.reportError(MonitoringException("Tried to open a podcast in ReaderActivity."))
    }

    override fun openIssuePage(link: IssuePage?, trackingData: TrackingData) {
        // Null input is reported and dropped; nothing opens.
        if (link == null || link.content == null) {
            ErrorReporter.reportThrowable(AssertionError("Null input. Can happen, but rarely."))
            return
        }
        val requestedPublication: String = link.content.id
        val publicationBeingRead: String? = readerActivity?.issue?.mIssueId
        // With no reader attached, publicationBeingRead is null, so the link falls through to the
        // other-publication branch.
        if (requestedPublication == publicationBeingRead) {
            Track.trackIssuePageTap(link, trackingData)
            // Link pages count from 1. A missing page becomes 0 and returns after tracking; page 5
            // requests index 4.
            val page1Indexed = link.page?.toInt() ?: 0
            if (page1Indexed <= 0) {
                return
            }
            val page0Indexed = page1Indexed - 1
            // The dialog is dismissed only after the reader has been asked for the page.
            val activity = readerActivity ?: return
            activity.onRequestPage(page0Indexed, true)
            rootFragment.dismissAllowingStateLoss()
        } else {
            // we're opening another publication
            readerActivity?.finish()
            super.openIssuePage(link, trackingData)
        }
    }

    override fun navigateToFunctionality(openAppFunctionality: GotoAppFunctionalityBase) {
        ErrorReporter.reportError(MonitoringException("Tried to open app functionality in ReaderActivity"))
    }

    fun showPublicationPopup(
        issue: Issue?,
        clickedView: View,
        trackingData: TrackingData,
        addToShopList: Boolean,
        fromSearch: String?
    ): Boolean {
        // The popup is shown only when the fragment tagged ReaderReadNext is a
        // ReadNextDialogFragment; otherwise this returns false.
        val currentFragment = readerActivity?.supportFragmentManager
            ?.findFragmentByTag("com.pelmeza.client.ReaderReadNext")
        val readNextFragment = currentFragment as? ReadNextDialogFragment
            ?: return false

        return showContextPopup(
            readerActivity,
            readNextFragment.readTimer,
            object : ContextPopupPublicationInterface {
                override fun onOpenPublication(view: View, issue: Issue) {
                    this@ContextOpenerInReaderActivity.openPublicationById(
                        issue.mPublicationId,
                        issue.mTitle,
                        trackingData, false, null
                    )
                }

                override fun onOpenPublication(issue: Issue, trackingData: TrackingData) {
                    this@ContextOpenerInReaderActivity.openPublicationById(issue.mPublicationId, issue.mTitle, trackingData, false, null)
                }

                // The popup attaches to the read-next dialog's child fragment manager, not to the
                // reader's manager.
                override fun getFragmentManager(): FragmentManager {
                    return readNextFragment.childFragmentManager
                }
            }, issue, clickedView, addToShopList, fromSearch)
    }

    override fun closeContentGate() {
        ErrorReporter.reportError(MonitoringException("Tried to toggle a podcast in ReaderActivity"))
    }

    override val searchLabel: String by lazy {
        // This needs an attached ReaderActivity on first access and throws otherwise; the label is
        // then cached.
        val context: Context = readerActivity!!
        context.getString(StringResources.find)
    }

}
