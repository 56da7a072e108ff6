package com.pelmeza.client.mylibrary

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.pelmeza.client.FragmentComponent
import com.pelmeza.client.TrackingData
import com.pelmeza.client.data.Bookmark
import com.pelmeza.client.data.Issue
import com.pelmeza.client.interfaces.ContextPopupPublicationInterface
import com.pelmeza.client.mylibrary.tabs.bookmarks.BookmarksFragment
import com.pelmeza.client.mylibrary.tabs.crosswords.CrosswordsFragment
import com.pelmeza.client.mylibrary.tabs.downloaded.DownloadedFragment
import com.pelmeza.client.mylibrary.tabs.favorites.FavoritesFragment
import com.pelmeza.client.mylibrary.tabs.hiddenissues.HiddenIssuesFragment
import com.pelmeza.client.mylibrary.tabs.recentlyread.RecentlyReadFragment
import kotlinx.coroutines.launch

/**
 * Base of the My Library fragments (the tab wrapper and the fragments of its sub-tabs).
 * The favourites and blacklist repositories are injected into [MyLibraryBaseFragment2].
 */
abstract class MyLibraryBaseFragment : MyLibraryBaseFragment2() {

    private var myLibraryInjected = false

    // Each My Library fragment has its own injection in the fragment component (its own fields on top of NavigationFragment's)
    override fun injectIfNeeded() {
        if (myLibraryInjected) return
        myLibraryInjected = true
        val component = generatedComponent() as FragmentComponent
        when (this) {
            is MyLibraryWrapperFragment -> component.injectMyLibraryWrapperFragment(this)
            is FavoritesFragment -> component.injectFavoritesFragment(this)
            is DownloadedFragment -> component.injectDownloadedFragment(this)
            is RecentlyReadFragment -> component.injectRecentlyReadFragment(this)
            is BookmarksFragment -> component.injectBookmarksFragment(this)
            is CrosswordsFragment -> component.injectCrosswordsFragment(this)
            is HiddenIssuesFragment -> component.injectHiddenIssuesFragment(this)
            else -> component.injectMyLibraryBaseFragment(this)
        }
    }

    // Loading content is refreshing it: each sub-tab fetches its list in onRefresh().
    override fun onLoadContent() {
        refresh()
    }

    /** The My Library tab this is a sub-tab of (none when DetailActivity shows it alone): its routes open what is picked here. */
    private val library: MyLibraryWrapperFragment? get() = parentFragment as? MyLibraryWrapperFragment

    private fun sendToLibrary(event: ViewEvent): Boolean {
        val library = library ?: return false
        library.lifecycleScope.launch { library.viewModel.sendEvent(event) }
        return true
    }

    override fun onItemClicked(view: View?, item: Any, position: Int) {
        if (!sendToLibrary(if (item is Bookmark) ViewEvent.BookmarkSelected(item, position) else ViewEvent.TransferEvent(item)))
            super.onItemClicked(view, item, position)
    }

    /** In My Library, a menu's "Open <title>" opens the publication's page inside My Library. */
    override fun getPopupInterface(data: TrackingData?): ContextPopupPublicationInterface {
        val default = super.getPopupInterface(data)
        if (library == null) return default
        return object : ContextPopupPublicationInterface by default {
            override fun onOpenPublication(view: View, issue: Issue) = onOpenPublication(issue, getTrackingData())
            override fun onOpenPublication(issue: Issue, trackingData: TrackingData) {
                sendToLibrary(ViewEvent.IssueSelected(issue, trackingData.appNavigationRoot))
            }
        }
    }
}
