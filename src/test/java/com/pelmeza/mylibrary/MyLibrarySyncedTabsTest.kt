package com.pelmeza.mylibrary

import com.pelmeza.background.CloudSync
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.data.Bookmark
import com.pelmeza.client.data.Issue
import com.pelmeza.client.mylibrary.MyLibraryState
import com.pelmeza.client.mylibrary.tabs.bookmarks.BookmarksFragment
import com.pelmeza.client.mylibrary.tabs.favorites.FavoritesFragment
import com.pelmeza.client.mylibrary.tabs.recentlyread.RecentlyReadFragment
import com.pelmeza.start.AppHost
import com.pelmeza.start.HostApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The My Library tabs that the cloud sync after login fills (favourites, recently read, bookmarks), with a removal in
 * each, for the profile the user picked. One sync a process: WorkManager's work runs once for the process's first app.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
class MyLibrarySyncedTabsTest {

    @Test
    fun theSyncedTabsListTheLibraryAndARemovalInEachChangesWhatIsStored() {
        val main = CloudSync.launchLoggedInAndSynced()
        AppHost.pickProfile(main, "Anna")
        val wrapper = openMyLibrary(main)

        // Favourites: the two favourite titles; unfavouriting one leaves the other, read back from the store
        val favourites = tabFragment<FavoritesFragment>(wrapper, 0).favoritesViewModel
        assertTrue(AppHost.idleUntil { titles(favourites.state.value).size == 2 })
        favourites.toggleSelectionMode()
        val issue = (favourites.state.value as MyLibraryState.SuccessState).items.first() as Issue
        favourites.toggleIssueSelection(issue)
        favourites.deleteSelected()
        assertTrue(AppHost.idleUntil { titles(favourites.state.value).size == 1 })
        favourites.fetchFavorites()
        AppHost.idleUntil(2000) { false }
        assertEquals(1, titles(favourites.state.value).size)
        assertTrue(titles(favourites.state.value).single() != issue.mTitle)

        // Recently read: the three issues read; clearing empties it here and on the server
        val recent = tabFragment<RecentlyReadFragment>(wrapper, 2).recentlyReadViewModel
        assertTrue(AppHost.idleUntil { titles(recent.uiState.value).size == 3 })
        recent.deleteRecentlyRead()
        assertTrue(AppHost.idleUntil { recent.uiState.value is MyLibraryState.EmptyState })
        assertTrue(AppHost.backend!!.requests.any { it.startsWith("DELETE /v2/history") })
        assertEquals(0, PelmezaClient.getInstance().database.getRecentlyRead(0, 10).size)

        // Bookmarks: the two bookmarked pages; removing one deletes it from the database
        val bookmarks = tabFragment<BookmarksFragment>(wrapper, 3).bookmarksViewModel
        val descriptions = { (bookmarks.uiState.value as? MyLibraryState.SuccessState)?.items.orEmpty().map { (it as Bookmark).description } }
        assertTrue(AppHost.idleUntil { descriptions().toSet() == setOf("Trains delayed", "A new comet") })
        bookmarks.toggleSelectionMode()
        val bookmark = (bookmarks.uiState.value as MyLibraryState.SuccessState).items.first() as Bookmark
        bookmarks.toggleSelection(bookmark)
        bookmarks.deleteSelected()
        assertTrue(AppHost.idleUntil { descriptions().size == 1 })
        assertEquals(descriptions(), PelmezaClient.getInstance().database.getBookmarks(0, 10).map { it.description })
    }
}
