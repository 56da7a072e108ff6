package com.pelmeza.client.fragments

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.pelmeza.client.FavouriteHelper
import com.pelmeza.client.ItemKind
import com.pelmeza.client.Track
import com.pelmeza.client.ViewIds
import com.pelmeza.client.TrackingData
import com.pelmeza.client.audio.models.PodcastEpisode
import com.pelmeza.client.contentgate.CellViewModel
import com.pelmeza.client.contentgate.ContentContextFragment
import com.pelmeza.client.contentgate.ContentContextProvider
import com.pelmeza.client.contentgate.ContentGateBaseFragment
import com.pelmeza.client.contentgate.ContentGateNavigator
import com.pelmeza.client.contentgate.PreferredEditionStore
import com.pelmeza.client.contentgate.protocol.IssuePage
import com.pelmeza.client.contentgate.protocol.LINK_TYPE_CONTEXT
import com.pelmeza.client.contentgate.protocol.LINK_TYPE_DEEP_LINK
import com.pelmeza.client.contentgate.protocol.LINK_TYPE_PELMEZA_WEB_AUTHENTICATED
import com.pelmeza.client.contentgate.protocol.LINK_TYPE_WEB
import com.pelmeza.client.contentgate.protocol.Link
import com.pelmeza.client.contentgate.protocol.Podcast
import com.pelmeza.client.contentgate.protocol.PodcastPromo
import com.pelmeza.client.contentgate.protocol.Publication
import com.pelmeza.client.contentgate.protocol.PublicationHeader
import com.pelmeza.client.contentgate.protocol.SearchBox
import com.pelmeza.client.contentgate.search.RecentSearches
import com.pelmeza.client.contentgate.search.SearchInputFragment
import com.pelmeza.client.data.ContentReference
import com.pelmeza.client.data.GotoAppFunctionalityBase
import com.pelmeza.client.data.Issue
import com.pelmeza.client.data.Page
import com.pelmeza.client.interfaces.ContextPopupPublicationInterface
import com.pelmeza.client.utils.ReadTimer
import com.pelmeza.client.parseddata.Article
import com.pelmeza.client.utils.MonitoringException
import com.pelmeza.di.popupmenu.MenuItem
import com.pelmeza.di.popupmenu.PopupFactory
import com.pelmeza.di.popupmenu.PopupMenuData
import com.pelmeza.rds.ui.components.bottomsheet.PopupMenuItemData
import com.pelmeza.rds.ui.components.bottomsheet.RDSSimplePopUpMenu
import kotlinx.coroutines.launch

/**
 * The app's opener of content-gate links: a context link opens a [ContentContextFragment] page in the
 * hosting tab ([ContentTabFragment]) or, outside a tab, in the root fragment's own child stack; web links
 * open in the browser, authenticated web links in the signed-in web view; publications open their
 * publication page, issues and issue pages open through the activity.
 */
open class ContextOpenerDefault(
    val fragment: Fragment,
    private val originTrackingData: TrackingData,
    private val contentContextProvider: ContentContextProvider? = null,
    private val popupFactory: PopupFactory? = null,
) : ContentGateNavigator {

    /** Title of the search screen. */
    open val searchLabel: String get() = ""

    /** Popup menu currently shown, null while none. */
    var popupMenuData: PopupMenuData? = null
        set(value) {
            field = value
            popupMenuState.value = value
        }
    private val popupMenuState = androidx.compose.runtime.mutableStateOf<PopupMenuData?>(null)

    /** Hosts the popup menu's bottom sheet over the activity's content. */
    @OptIn(ExperimentalMaterial3Api::class)
    val composeView: ComposeView by lazy {
        ComposeView(fragment.requireContext()).apply {
            setContent {
                val data = popupMenuState.value
                if (data != null) {
                    val sheetState = rememberModalBottomSheetState()
                    RDSSimplePopUpMenu(
                        data = data.popupData,
                        sheetState = sheetState,
                        onMenuItemClick = { index ->
                            val item = (data.popupData.items.getOrNull(index) as? PopupMenuItemData)?.menuId
                            popupMenuData = null
                            if (item is MenuItem) data.onMenuItemClick(item, null)
                        },
                        onDismiss = { popupMenuData = null },
                    )
                }
            }
        }
    }

    private val host: ContentTabFragment? get() = fragment as? ContentTabFragment

    /** Opens the search input of [searchBox] on top of the tab: suggestions as the user types, the query submitted. */
    override fun openSearchBox(searchBox: SearchBox, trackingData: TrackingData, replacedCurrent: Boolean) {
        val page = SearchInputFragment.newInstance(SearchInputFragment.Arguments(searchBox, trackingData, searchBox.title ?: searchLabel))
        page.setContentOpener(host?.getNavigator() ?: this)
        push(page, replacedCurrent)
    }

    override fun openPublication(publication: Publication?, trackingData: TrackingData, replaceCurrent: Boolean) {
        val id = publication?.id ?: return
        Track.trackPublicationTap(id, publication.title ?: "", trackingData, null)
        // picked from the search box's suggestions or recent searches: kept as a recent search
        if (trackingData.itemKind == ItemKind.SEARCH_SUGGESTION || trackingData.itemKind == ItemKind.SEARCH_RECENT) RecentSearches.addPublicationRecent(publication)
        openLink(publicationLink(id, publication.title), replaceCurrent)
    }

    override fun openPublicationById(publicationId: String?, issueId: String?, trackingData: TrackingData, replaceCurrent: Boolean, issueName: String?) {
        val id = publicationId ?: return
        openLink(publicationLink(id, issueName), replaceCurrent)
    }

    /** The publication page of [publicationId], in the edition the user picked for it last, if any. */
    protected fun publicationLink(publicationId: String, title: String?): Link {
        var pageUrl = "publication/context/$publicationId"
        PreferredEditionStore.preferredEditions[publicationId]?.let {
            pageUrl = Uri.parse(pageUrl).buildUpon().appendQueryParameter("preferred_edition_id", it).build().toString()
        }
        return Link(LINK_TYPE_CONTEXT, pageUrl, title ?: "", "page/publication", null)
    }

    override fun navigateToFunctionality(functionality: GotoAppFunctionalityBase) {
        (fragment.activity as? com.pelmeza.client.activity.RegionalSettingsActivity)?.handleGotoFunctionality(functionality)
    }

    /** Shows the legacy issue popup over [anchor]; reading time stops while it is open. */
    protected fun showContextPopup(
        context: Context?, readTimer: ReadTimer, publicationInterface: ContextPopupPublicationInterface,
        issue: Issue?, anchor: View, addToShopList: Boolean, fromSearch: String?
    ): Boolean {
        if (context == null || issue == null) return false
        readTimer.pause()
        com.pelmeza.client.PopupFactory.buildPublicationMenu(context, anchor, issue, publicationInterface).show()
        return true
    }

    override fun closeContentGate() {
        host?.clearContent()
    }

    /** Loads the page on top again, e.g. with the filter controls' new selections. */
    override fun clearBackStack() {
        getCurrentFragment()?.reloadContent()
    }

    override fun canGoBack(): Boolean = (host?.contentDepth() ?: 0) > 1

    override fun getContentContextProvider(): ContentContextProvider? = contentContextProvider

    override fun openPodcast(podcast: Podcast?, trackingData: TrackingData) {
        val id = podcast?.id ?: return
        openLink(Link(LINK_TYPE_CONTEXT, "podcast/context/$id", podcast.name ?: "", "page/podcast", null), false)
    }

    override fun openPodcastEpisode(episode: PodcastEpisode?, trackingData: TrackingData) {
        val activity = fragment.activity as? com.pelmeza.client.activity.MainPagerActivity ?: return
        if (episode == null) return
        Track.trackPodcastEpisodeTap(trackingData)
        activity.playPodcastEpisode(episode, trackingData)
    }

    override fun openSection(sectionUid: String?, sectionTitle: String?, trackingData: TrackingData) {
        val url = sectionUid ?: return
        openLink(Link(LINK_TYPE_CONTEXT, url, sectionTitle ?: "", trackingData.sectionTrackingId, null), false)
    }

    override fun openIssue(issue: Issue?, trackingData: TrackingData) {
        val ref = issue ?: return
        (fragment as? NavigationFragment)?.onItemClicked(null, ref, -1) ?: openOnMainScreen(ref)
    }

    override fun openIssuePage(issuePage: IssuePage?, trackingData: TrackingData) {
        val content = issuePage?.content ?: return
        val page = Page(content.publication, content.id, issuePage.page ?: 1, content.title, content.type)
        (fragment as? NavigationFragment)?.onItemClicked(null, page, issuePage.page ?: -1)
            ?: openOnMainScreen(page)
    }

    /** Opens [article] in the reader among the articles of its section ([menuOptions]: the list's cells, or articles), for a swipe to the next. */
    override fun openArticle(article: Article?, menuOptions: List<*>?, trackingData: TrackingData) {
        val ref = article ?: return
        val cells = menuOptions.orEmpty().filterIsInstance<CellViewModel>()
        val section = cells.firstOrNull { it.item?.article === ref }?.sectionTrackingData
        val articles = if (section == null) menuOptions.orEmpty().filterIsInstance<Article>()
            else cells.filter { it.sectionTrackingData == section }.mapNotNull { it.item?.article }
        (fragment as? NavigationFragment)?.onItemClicked(null, ContentReference.fromArticle(ref, articles), -1)
            ?: openOnMainScreen(ref)
    }

    /**
     * Outside a tab (over the issue reader): the main screen under it opens the issue, page or article as its tabs do,
     * from the extras and links it is opened with (MainPagerActivity.onDeferredNavigation).
     */
    private fun openOnMainScreen(item: Any) {
        val intent = Intent(fragment.context ?: return, com.pelmeza.client.activity.MainPagerActivity::class.java)
        when (item) {
            is Issue -> intent.putExtra("com.pelmeza.client.ISSUE_ID", item.mIssueId)
            is Page -> intent.putExtra("com.pelmeza.client.link.PAGE", item)
            is Article -> intent.data = Uri.parse(com.pelmeza.client.utils.ShareContent.articleLink(item.article_id))
        }
        fragment.startActivity(intent)
    }

    override fun openArticleInList(article: Article?, menuOptions: List<*>?, trackingData: TrackingData) =
        openArticle(article, menuOptions, trackingData)

    override fun openLink(link: Link?, replaceCurrent: Boolean) {
        if (link == null) return
        when (link.link_type) {
            LINK_TYPE_CONTEXT -> openContext(link, replaceCurrent)
            LINK_TYPE_PELMEZA_WEB_AUTHENTICATED -> fragment.activity?.let { activity ->
                fragment.lifecycleScope.launch(block = ContextOpenerDefaultOpenSignedInWebViewClosure(activity, link))
            }
            LINK_TYPE_WEB, LINK_TYPE_DEEP_LINK -> openDeeplink(link)
            else -> MonitoringException("Unknown link type ${link.link_type}").report()
        }
    }

    /** Opens [link]'s url outside the content gate (browser, or the app that handles the deep link). */
    open fun openDeeplink(link: Link) {
        val url = link.url ?: return
        try {
            fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        } catch (e: Exception) {
            MonitoringException(e).report()
        }
    }

    private fun openContext(link: Link, replaceCurrent: Boolean) {
        val page = ContentContextFragment.createFragment(originTrackingData)
        page.setContentOpener(host?.getNavigator() ?: this)
        page.loadLink(link)
        push(page, replaceCurrent)
    }

    /** Shows [page] on top: in the hosting tab, or outside a tab in the root fragment's own stack (its content_gate_frame). */
    private fun push(page: ContentGateBaseFragment, replaceCurrent: Boolean) {
        host?.let { return it.pushContentFragment(page, replaceCurrent) }
        val view = fragment.view
        if (view != null && view.findViewById<View>(ViewIds.content_gate_frame) == null) {
            return MonitoringException("No content tab to open ${page.contentLink?.url} in").report()
        }
        val top = getCurrentFragment()
        fragment.childFragmentManager.beginTransaction().replace(ViewIds.content_gate_frame, page)
            .apply { if (top != null && !replaceCurrent) addToBackStack(null) }.commit()
    }

    /** Opens [link] tapped in a cell; [linkTitle] names the kind of cell it was tapped in ("more_button", "generic_card", ...). */
    override fun openLinkWithTitle(link: Link?, linkTitle: String?, trackingData: TrackingData) {
        if (link == null) return
        openLink(link, false)
    }

    override fun submitSearch(searchBox: SearchBox, filter: CharSequence, trackingData: TrackingData) {
        val url = searchBox.search_url ?: return
        RecentSearches.addTextRecent(filter.toString())
        val query = Uri.parse(url).buildUpon().appendQueryParameter("q", filter.toString()).build().toString()
        openLink(Link(LINK_TYPE_CONTEXT, query, filter.toString(), searchBox.tracking_id, null), false)
    }

    /** Shows the editions sheet of a publication page: [uiFilterChips] are its editions, [filterIds] the one served. */
    override fun updateFilters(filterIds: String?, uiFilterChips: List<*>?) {
        if (!fragment.isAdded || fragment.childFragmentManager.isStateSaved) return
        val editions = ArrayList(uiFilterChips.orEmpty().filterIsInstance<com.pelmeza.client.contentgate.protocol.PublicationEdition>())
        com.pelmeza.client.contentgate.EditionsBottomSheetDialogFragment().apply {
            arguments = android.os.Bundle().apply {
                putString("served_edition_id", filterIds)
                putParcelableArrayList("editions", editions)
            }
        }.show(fragment.childFragmentManager, "EditionsBottomSheetDialogFragment")
    }

    override fun openPodcastPromo(podcastPromo: PodcastPromo?, trackingData: TrackingData) {
        val id = podcastPromo?.podcast_id ?: return
        openLink(Link(LINK_TYPE_CONTEXT, "podcast/context/$id", podcastPromo.name ?: "", "page/podcast", null), false)
    }

    /** Whether the publication is a favourite (a "favouritable" section marks it), following its changes; one state a publication. */
    override fun getPublicationState(publication: Publication?): LiveData<*> =
        publication?.id?.let { favourites.getOrPut(it) { FavouriteHelper.observeFavourite(it) } } ?: MutableLiveData(false)

    private val favourites = HashMap<String, LiveData<Boolean>>()

    override suspend fun showMenu(menuData: PopupMenuData): Any? {
        fragment.lifecycleScope.launch(block = ContextOpenerDefaultOpenPopupMenuClosure2(this, menuData))
        return Unit
    }

    override suspend fun showPublicationMenu(menuItem: MenuItem, publicationHeader: PublicationHeader, trackingData: TrackingData): Any? = Unit

    override suspend fun showIssueMenu(menuItem: MenuItem, issue: Issue, trackingData: TrackingData): Any? = Unit

    /** The url to load for a page's link: with the options picked in the page's filter controls. */
    override fun resolveTitle(sectionUid: String): String? = com.pelmeza.client.contentgate.FilterControlsStore.buildFilteredUrl(sectionUid)

    override fun getCurrentFragment(): ContentGateBaseFragment? = host?.currentContentFragment()
        ?: fragment.takeIf { it.isAdded }?.childFragmentManager?.findFragmentById(ViewIds.content_gate_frame) as? ContentGateBaseFragment

    override fun hasPendingNavigation(): Boolean = canGoBack()
}
