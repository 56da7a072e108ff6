/*
 * Adapts ContextOpenerDefault to a DialogFragment shown over a ReaderActivity. Navigation the
 * reader cannot host (content gate, sections, app functionality, podcasts) is reported to
 * ErrorReporter and not carried out. Pages of the issue that is already open are shown in place,
 * while pages of any other issue close the reader and fall back to the default opener. Publication
 * and issue menus are forwarded to the PopupMenuEventHandler, with callbacks that open
 * publications through this opener.
 */
package com.pelmeza.client.fragments

import android.view.View
import androidx.fragment.app.DialogFragment
import app.resources.StringIds
import com.pelmeza.client.Track
import com.pelmeza.client.TrackingData
import com.pelmeza.client.activity.ReaderActivity
import com.pelmeza.client.audio.models.PodcastEpisode
import com.pelmeza.client.contentgate.protocol.IssuePage
import com.pelmeza.client.contentgate.protocol.PublicationHeader
import com.pelmeza.client.data.GotoAppFunctionalityBase
import com.pelmeza.client.data.Issue
import com.pelmeza.client.interfaces.ContextPopupPublicationInterface
import com.pelmeza.client.utils.ErrorReporter
import com.pelmeza.client.utils.MonitoringException
import com.pelmeza.di.popupmenu.MenuItem
import com.pelmeza.di.popupmenu.PopupFactory
import com.pelmeza.di.popupmenu.PopupMenuEventHandler

class ReaderContextOpener(rootFragment: DialogFragment, originTrackingData: TrackingData, popupFactory: PopupFactory, popupMenuEventHandler: PopupMenuEventHandler) :
    ContextOpenerDefault(rootFragment, originTrackingData, null, popupFactory) {

    private val rootFragment: DialogFragment = rootFragment
    /**
     * Resolved on each access, so it is null once the fragment is detached. A host that is some
     * other activity type makes the cast throw.
     */
    private val rederActivity: ReaderActivity? get() = rootFragment.activity as ReaderActivity?
    private val popupMenuEventHandler: PopupMenuEventHandler = popupMenuEventHandler
    /**
     * The label is read once, on the first access to searchLabel. That first read needs an
     * attached ReaderActivity, or the !! throws.
     */
    private val lazyTitle = lazy { rederActivity!!.getString(StringIds.find) }
    override val searchLabel: String get() = lazyTitle.value

    override fun closeContentGate() {
        ErrorReporter.reportError(MonitoringException("Tried to toggle an audio episode in ReaderActivity"))
    }

    override fun openSection(playlistId: String?, playlistUrl: String?, trackingData: TrackingData) {
        ErrorReporter.reportError(MonitoringException("Tried to start a playlist in ReaderActivity"))
    }

    override fun openIssuePage(page: IssuePage?, trackingData: TrackingData) {
        val content = page?.content
        // A missing page or missing content is reported, and nothing is opened.
        if (page == null || content == null) {
            ErrorReporter.reportThrowable(AssertionError("Null input. Can happen, but rarely."))
            return
        }

        if (content.id == rederActivity?.issue?.mIssueId) {
            Track.trackIssuePageTap(page, trackingData)
            page.page?.let {
                val i = it.toInt()
                // The page value is treated as 1-based. For example, page 3 requests index 2, and
                // 0 or less requests nothing, although the tap has already been tracked.
                if (i > 0) {
                    rederActivity?.let { activity ->
                        activity.onRequestPage(i - 1, true)
                        // The dialog is dismissed only when the activity is still there, after the
                        // page request.
                        rootFragment.dismissAllowingStateLoss()
                    }
                }
            }

            return
        }

        // For a page from a different issue, the reader is finished first and then the default
        // navigation opens it.
        rederActivity?.finish()
        super.openIssuePage(page, trackingData)
    }

    override fun navigateToFunctionality(openAppFunctionality: GotoAppFunctionalityBase) {
        ErrorReporter.reportError(MonitoringException("Tried to open app functionality in ReaderActivity"))
    }

    override suspend fun showPublicationMenu(menuItem: MenuItem, header: PublicationHeader, trackingData: TrackingData) {
        // The fragment manager here is the dialog's child manager. The view variant uses this
        // method's tracking data, while the two-argument variant uses the data passed to it.
        popupMenuEventHandler.onPublicationMenuItemClicked(menuItem, header, object : ContextPopupPublicationInterface {
            override fun getFragmentManager() = rootFragment.childFragmentManager
            override fun onOpenPublication(view: View, issue: Issue) {
                openPublicationById(issue.mPublicationId, issue.mTitle, trackingData, false, null)
            }

            override fun onOpenPublication(issue: Issue, trackingData: TrackingData) {
                openPublicationById(issue.mPublicationId, issue.mTitle, trackingData, false, null)
            }
        })
    }

    override suspend fun showIssueMenu(menuItem: MenuItem, issue: Issue, trackingData: TrackingData) {
        // Unlike the publication menu, this handler is also given the tracking data directly.
        popupMenuEventHandler.onIssueMenuItemClicked(menuItem, issue, object : ContextPopupPublicationInterface {
            override fun getFragmentManager() = rootFragment.childFragmentManager
            override fun onOpenPublication(view: View, issue: Issue) {
                openPublicationById(issue.mPublicationId, issue.mTitle, trackingData, false, null)
            }

            override fun onOpenPublication(issue: Issue, trackingData: TrackingData) {
                openPublicationById(issue.mPublicationId, issue.mTitle, trackingData, false, null)
            }
        }, trackingData)
    }

    override fun openPodcastEpisode(episode: PodcastEpisode?, trackingData: TrackingData) {
        ErrorReporter.reportError(MonitoringException("Tried to open a podcast in ReaderActivity."))
    }
}
