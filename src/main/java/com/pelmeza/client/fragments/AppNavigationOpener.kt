/*
 * Passes navigation requests from shared content screens to the activity that hosts the root
 * fragment. Audio pausing, playlist playback and podcast playback go to MainPagerActivity. Jumps
 * to app functionality go to RegionalSettingsActivity. Popup menu clicks go to the injected
 * PopupMenuEventHandler. Each method that needs an activity casts the fragment's current activity
 * at call time; if the cast fails, it reports the error through ErrorReporter and returns without
 * doing anything.
 */
package com.pelmeza.client.fragments

import com.pelmeza.client.Track
import com.pelmeza.client.TrackingData
import com.pelmeza.client.activity.MainPagerActivity
import com.pelmeza.client.activity.RegionalSettingsActivity
import com.pelmeza.client.audio.models.PodcastEpisode
import com.pelmeza.client.contentgate.ContentContextProvider
import com.pelmeza.client.contentgate.protocol.PublicationHeader
import com.pelmeza.client.data.GotoAppFunctionalityBase
import com.pelmeza.client.data.Issue
import com.pelmeza.client.utils.ErrorReporter
import com.pelmeza.client.utils.ShowStopperMustNotHappenInvestigateNowError
import com.pelmeza.di.popupmenu.MenuItem
import com.pelmeza.di.popupmenu.PopupFactory
import com.pelmeza.di.popupmenu.PopupMenuEventHandler

class AppNavigationOpener(

        rootFragment: NavigationFragment,

        appNavigationRootTrackingData: TrackingData,
        contentContextProvider: ContentContextProvider?,
        popupFactory: PopupFactory,
        private val popupMenuEventHandler: PopupMenuEventHandler
): ContextOpenerDefault(
        rootFragment,
        contentContextProvider = contentContextProvider,
        originTrackingData = appNavigationRootTrackingData,
        popupFactory = popupFactory
) {

    /**
     * Kept so that each call reads the fragment's activity at that moment; the activity is null
     * when the fragment is detached, and the safe casts below turn that into a reported error.
     */
    private val rootFragment4 = rootFragment

    /**
     * In this opener, closing the content gate only pauses audio in MainPagerActivity.
     */
    override fun closeContentGate() {
        val mainPagerActivity = rootFragment4.activity as? MainPagerActivity
        if (mainPagerActivity == null) {
            ErrorReporter.reportError(ShowStopperMustNotHappenInvestigateNowError("tried to toggle an audio episode outside of MainPagerActivity"))
            return
        }
        mainPagerActivity.pauseAudio()
    }

    override fun openSection(playlistId: String?, playlistUrl: String?, trackingData: TrackingData) {
        // If either the playlist id or the URL is missing, the request is dropped silently, with
        // no error report and no tracking event.
        if (playlistId == null || playlistUrl == null) return
        val mainPagerActivity = rootFragment4.activity as? MainPagerActivity
        if (mainPagerActivity == null) {
            ErrorReporter.reportError(ShowStopperMustNotHappenInvestigateNowError("tried to toggle an audio episode outside of MainPagerActivity"))
            return
        }
        // Tracking runs only after the activity check passes, so a failed cast never records a
        // play.
        Track.trackPlaylistPlay(trackingData, playlistId)
        mainPagerActivity.playPlaylist(playlistId, playlistUrl)
    }

    override fun navigateToFunctionality(openAppFunctionality: GotoAppFunctionalityBase) {
        val regionalSettingsActivity = rootFragment4.activity as? RegionalSettingsActivity
        if (regionalSettingsActivity == null) {
            // This path reports a plain AssertionError, not the show-stopper error type used by
            // the audio paths.
            ErrorReporter.reportError(AssertionError("Tried to open app functionality outside regional settings activity"))
            return
        }
        regionalSettingsActivity.handleGotoFunctionality(openAppFunctionality)
    }

    override suspend fun showPublicationMenu(menuItem: MenuItem, publication: PublicationHeader, data: TrackingData) {
        this.popupMenuEventHandler.onPublicationMenuItemClicked(
                menuItem,
                publication,
                this@AppNavigationOpener.rootFragment4.getPopupInterface()
        )
    }

    /**
     * Unlike the publication menu, the issue menu passes the tracking data both to the popup
     * interface and to the handler.
     */
    override suspend fun showIssueMenu(menuItem: MenuItem, issue: Issue, data: TrackingData) {
        this.popupMenuEventHandler.onIssueMenuItemClicked(
                menuItem,
                issue,
                this@AppNavigationOpener.rootFragment4.getPopupInterface(data),
                data,
        )
    }

    override fun openPodcastEpisode(episode: PodcastEpisode?, trackingData: TrackingData) {
        val mainPagerActivity = rootFragment4.activity as? MainPagerActivity
        if (mainPagerActivity == null) {
            ErrorReporter.reportError(ShowStopperMustNotHappenInvestigateNowError("tried to open a podcast outside of MainPagerActivity"))
            return
        }
        // This covers both a null episode and an episode without an audio URL. It is checked after
        // the activity check, so a missing activity is reported first.
        if (episode?.audioUrl == null) {
            ErrorReporter.reportThrowable(AssertionError("Null audio_url. Can happen, but rarely."))
            return
        }
        Track.trackPodcastEpisodeTap(trackingData)
        mainPagerActivity.playPodcastEpisode(episode, trackingData)
    }
}
