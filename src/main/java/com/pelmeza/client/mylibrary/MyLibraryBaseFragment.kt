package com.pelmeza.client.mylibrary

import com.pelmeza.client.FragmentComponent
import com.pelmeza.client.mylibrary.tabs.bookmarks.BookmarksFragment
import com.pelmeza.client.mylibrary.tabs.crosswords.CrosswordsFragment
import com.pelmeza.client.mylibrary.tabs.downloaded.DownloadedFragment
import com.pelmeza.client.mylibrary.tabs.favorites.FavoritesFragment
import com.pelmeza.client.mylibrary.tabs.hiddenissues.HiddenIssuesFragment
import com.pelmeza.client.mylibrary.tabs.recentlyread.RecentlyReadFragment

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
}
