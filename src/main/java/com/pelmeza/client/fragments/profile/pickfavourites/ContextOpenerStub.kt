/*
 * Extends ContextOpenerDefault with the given fragment and origin tracking data, passing null for
 * its two remaining arguments. Every navigation, search, filter and menu hook is overridden with
 * an empty body, so a subclass overrides only the hooks it reacts to.
 */
package com.pelmeza.client.fragments.profile.pickfavourites

import androidx.fragment.app.Fragment

import com.pelmeza.client.TrackingData
import com.pelmeza.client.audio.models.PodcastEpisode
import com.pelmeza.client.contentgate.protocol.IssuePage
import com.pelmeza.client.contentgate.protocol.Link
import com.pelmeza.client.contentgate.protocol.Podcast
import com.pelmeza.client.contentgate.protocol.PodcastPromo
import com.pelmeza.client.contentgate.protocol.PublicationHeader
import com.pelmeza.client.contentgate.protocol.SearchBox
import com.pelmeza.client.data.GotoAppFunctionalityBase
import com.pelmeza.client.data.Issue
import com.pelmeza.client.fragments.ContextOpenerDefault
import com.pelmeza.client.parseddata.Article
import com.pelmeza.di.popupmenu.MenuItem
import com.pelmeza.di.popupmenu.PopupMenuData

/** A ready-made base implementation of [ContextOpenerDefault], where all methods do nothing.
 *  This is to avoid all the noise when only a few of the methods are needed. */
abstract class ContextOpenerStub(
    rootFragment: Fragment,
    originTrackingData: TrackingData,
) : ContextOpenerDefault(
    fragment = rootFragment,
    originTrackingData = originTrackingData,
    null,
    null,
) {
    /**
     * Echoes the URL back as its own title, so callers always get a non-null string without any
     * lookup.
     */
    override fun resolveTitle(originalUrl: String): String = originalUrl
    override fun closeContentGate() {}

    /**
     * These open requests discard their arguments, so a subclass that leaves one of them
     * unimplemented silently drops that kind of tap.
     */
    override fun openSection(playlistId: String?, playlistUrl: String?, trackingData: TrackingData) {}
    override fun openIssuePage(page: IssuePage?, trackingData: TrackingData) {}
    override fun openPodcast(podcast: Podcast?, trackingData: TrackingData) {}
    override fun openSearchBox(searchBox: SearchBox, trackingData: TrackingData, isOverlay: Boolean) {}
    override fun openPodcastPromo(promo: PodcastPromo?, trackingData: TrackingData) {}
    override fun openPublicationById(publicationId: String?, publicationTitle: String?, trackingData: TrackingData, canGoBack: Boolean, openId: String?) {}

    /**
     * Filter and search requests are ignored, so a subclass that shows a search box must override
     * these for typing or submitting to have any effect.
     */
    override fun updateFilters(query: String?, editions: List<*>?) {}
    override fun submitSearch(searchBox: SearchBox, textQuery: CharSequence, trackingData: TrackingData) {}
    override val searchLabel: String get() = ""

    override fun openIssue(issue: Issue?, trackingData: TrackingData) {}
    override fun openDeeplink(link: Link) {}
    override fun navigateToFunctionality(openAppFunctionality: GotoAppFunctionalityBase) {}

    override fun openLinkWithTitle(link: Link?, uiType: String?, trackingData: TrackingData) {}
    override fun openArticle(article: Article?, pages: List<*>?, trackingData: TrackingData) {}
    override fun openPodcastEpisode(episode: PodcastEpisode?, trackingData: TrackingData) {}

    /**
     * The suspend menu hooks return at once without showing a menu.
     */
    override suspend fun showPublicationMenu(
        popupMenu: MenuItem,
        publication: PublicationHeader,
        menuClickedTrackingData: TrackingData
    ) {
    }

    override suspend fun showIssueMenu(popupMenu: MenuItem, issue: Issue, menuClickedTrackingData: TrackingData) {}

    override suspend fun showMenu(popupMenuData: PopupMenuData) {}
}
