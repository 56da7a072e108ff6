package com.pelmeza.mylibrary

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.activity.MainPagerActivity
import com.pelmeza.client.data.Bookmark
import com.pelmeza.client.data.Issue
import com.pelmeza.client.contentgate.ContentGateBaseFragment
import com.pelmeza.client.fragments.ContextOpenerDefault
import com.pelmeza.client.fragments.NavigationFragment
import com.pelmeza.client.mylibrary.MyLibraryState
import com.pelmeza.client.mylibrary.MyLibraryViewModel
import com.pelmeza.client.mylibrary.MyLibraryWrapperFragment
import com.pelmeza.client.mylibrary.tabs.crosswords.CrosswordsFragment
import com.pelmeza.client.mylibrary.tabs.downloaded.DownloadedFragment
import com.pelmeza.client.mylibrary.tabs.favorites.FavoritesFragment
import com.pelmeza.client.mylibrary.tabs.hiddenissues.HiddenIssuesFragment
import com.pelmeza.client.parseddata.Content
import com.pelmeza.di.popupmenu.MenuItem
import com.pelmeza.di.popupmenu.PopupMenuData
import com.pelmeza.downloads.Menus
import com.pelmeza.start.AppHost
import com.pelmeza.start.HostApplication
import database.PelmezaDatabaseFactory
import entities.CrosswordIssue
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * My Library: the third bottom tab of a logged-in account. Its sub-tabs list what the cloud sync after login stored
 * (favourites, history, bookmarks), what the back-end gives when a profile is picked (hidden titles) or what is on the
 * device (downloads, crosswords; saved articles are SavedArticlesTest's).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
class MyLibraryTest {

    @Test
    fun downloadedListsTheIssuesOnTheDeviceAndDeletingOneRemovesItFromTheDatabase() {
        val main = AppHost.launchLoggedIn()
        val db = PelmezaClient.getInstance().database
        // what the download of two issues stored
        for (id in listOf("i1", "i2")) {
            db.createOrGetExistingDownloaded(content(id))
            db.updateDownloaded(id, 2)
        }
        val wrapper = openMyLibrary(main)
        val tab = tabFragment<DownloadedFragment>(wrapper, 1)
        val vm = tab.downloadedViewModel
        assertTrue(AppHost.idleUntil { titles(vm.state.value).size == 2 })

        vm.toggleSelectionMode()
        AppHost.idleUntil { (vm.state.value as MyLibraryState.SuccessState).isInEditMode }
        val issue = (vm.state.value as MyLibraryState.SuccessState).items.first() as Issue
        gridItem(tab.requireView(), 0).performClick()
        assertTrue(AppHost.idleUntil { (vm.state.value as? MyLibraryState.SuccessState)?.selectedItems == setOf(issue) })
        vm.deleteSelected()
        AppHost.idleUntil { titles(vm.state.value).size == 1 }
        assertEquals(1, titles(vm.state.value).size)
        assertEquals(listOf(true), db.getDownloaded(1, false).map { it.mIssueId != issue.mIssueId })
    }

    @Test
    fun crosswordsWithoutAnyShowTheEmptyState() {
        val wrapper = openMyLibrary()
        val tab = tabFragment<CrosswordsFragment>(wrapper, 4)
        assertTrue(AppHost.idleUntil { tab.crosswordsViewModel.uiState.value is MyLibraryState.EmptyState })
    }

    @Test
    fun favouritesWithoutAnyShowTheEmptyStateAndNoSpinner() {
        val tab = tabFragment<FavoritesFragment>(openMyLibrary(), 0)
        assertTrue(AppHost.idleUntil { tab.favoritesViewModel.state.value is MyLibraryState.EmptyState })
        AppHost.idleUntil(500) { false }
        assertEquals(0, AppHost.find(tab.requireView(), RecyclerView::class.java)!!.adapter!!.itemCount)
    }

    @Test
    fun crosswordsListTheFilledInCrosswordPagesAndDeletingOneRemovesItFromTheStore() {
        val main = AppHost.launchLoggedIn()
        val db = PelmezaClient.getInstance().database
        val crosswords = PelmezaDatabaseFactory.provide(main).getCrosswordDao()
        val profile = PelmezaClient.getInstance().activeProfileId ?: ""
        // what filling in a crossword page of two issues stored (the reader's writeCrosswordRects)
        for (id in listOf("i1", "i2")) {
            db.createOrGetExistingDownloaded(content(id))
            runBlocking { crosswords.insertCrosswordAsync(CrosswordIssue(profile, id, 1)) }
        }
        val tab = tabFragment<CrosswordsFragment>(openMyLibrary(main), 4)
        val vm = tab.crosswordsViewModel
        val items = { (vm.uiState.value as? MyLibraryState.SuccessState)?.items.orEmpty().map { (it as Bookmark).issueId } }
        assertTrue(AppHost.idleUntil { items().toSet() == setOf("i1", "i2") })

        assertTrue(AppHost.tapControl(main, "Edit"))    // the edit bar's button
        AppHost.idleUntil { (vm.uiState.value as MyLibraryState.SuccessState).isInEditMode }
        val first = items().first()
        gridItem(tab.requireView(), 0).performClick()
        assertTrue(AppHost.tapControl(main, "Remove (1)"))
        assertTrue(AppHost.tapControl(main, "Remove"))   // the confirmation's
        assertTrue(AppHost.runTasksUntil { items() == listOf("i1", "i2") - first })
        assertEquals(listOf("i1", "i2") - first, runBlocking { crosswords.getByProfile(profile) }.map { it.issueId })
    }

    @Test
    fun hiddenListsTheProfilesHiddenTitlesAndUnhidingOneInItsMenuRemovesItFromTheStore() {
        val main = AppHost.launchLoggedIn()
        // the switch to the profile downloads its hidden titles
        AppHost.pickProfile(main, "Anna")
        val blacklist = PelmezaClient.getInstance().blacklistRepository
        assertTrue(AppHost.idleUntil { blacklist.getBlacklistedIds().size == 2 })
        val tab = tabFragment<HiddenIssuesFragment>(openMyLibrary(main), 5)
        val vm = tab.hiddenIssuesViewModel
        val hidden = setOf("Kochen Heute 1/2026", "Dagens Nyheter Demo Göteborg 2026-01-04")
        assertTrue(AppHost.idleUntil { titles(vm.uiStateFlow.value).toSet() == hidden })

        // a long press on a cover opens the menu; its item unhides the title
        val issue = (vm.uiStateFlow.value as MyLibraryState.SuccessState).items.first() as Issue
        Menus.click(menuOf(tab, 0), MenuItem.UN_HIDE)
        assertTrue(AppHost.idleUntil { runBlocking { !blacklist.isBlacklisted(issue.mPublicationId) } })
        vm.fetchHiddenIssues()
        assertTrue(AppHost.idleUntil { titles(vm.uiStateFlow.value) == (hidden - issue.mTitle).toList() })
    }

    @Test
    fun openTitleInACardsMenuOpensThePublicationsPageInsideMyLibrary() {
        val main = AppHost.launchLoggedIn()
        // what the download of an issue of Science Monthly stored
        val db = PelmezaClient.getInstance().database
        db.createOrGetExistingDownloaded(content("i2"))
        db.updateDownloaded("i2", 2)
        val tab = tabFragment<DownloadedFragment>(openMyLibrary(main), 1)
        assertTrue(AppHost.idleUntil { titles(tab.downloadedViewModel.state.value).size == 1 })

        Menus.click(menuOf(tab, 0), MenuItem.OPEN_PUBLICATION)
        assertTrue(AppHost.idleUntil {
            (tab.parentFragment as MyLibraryWrapperFragment).childFragmentManager.fragments.any { (it as? ContentGateBaseFragment)?.contentLink?.url == "publication/context/p2" }
                && "Issues" in AppHost.visibleTexts(main)
        })
        assertTrue(AppHost.backend!!.requests.contains("GET /cg/publication/context/p2"))
    }

    // ---- helpers

    /** Long-presses the cover at [position] of [tab]'s grid; returns the menu it opens (its bottom sheet's data, as in Menus.open). */
    private fun menuOf(tab: NavigationFragment, position: Int): PopupMenuData {
        val nav = tab.getContentGate() as ContextOpenerDefault
        gridItem(tab.requireView(), position).performLongClick()
        assertTrue(AppHost.runTasksUntil { nav.popupMenuData != null })
        return nav.popupMenuData!!.also { nav.popupMenuData = null }
    }

    private fun gridItem(root: View, position: Int): View {
        val grid = AppHost.find(root, RecyclerView::class.java)!!
        AppHost.idleUntil { grid.findViewHolderForAdapterPosition(position) != null }
        return grid.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The issue of the data file as the app's Content. */
    private fun content(id: String): Content {
        val issue = AppHost.data.getAsJsonArray("issues").map { it.asJsonObject }.first { it["id"].asString == id }
        val json = JsonObject().apply {
            addProperty("id", id); addProperty("issue", id); add("publication", issue["publication"])
            add("title", issue["title"]); addProperty("publish_date", issue["publish_date"].asString + "T00:00:00")
            addProperty("page_count", issue.getAsJsonArray("pages").size()); addProperty("type", 1)
        }
        return Gson().fromJson(json, Content::class.java)
    }
}

// ---- helpers of the My Library tests: the tab, a sub-tab, the titles listed

/** Logs in (unless given the main screen) and opens the My Library tab. */
internal fun openMyLibrary(logged: MainPagerActivity? = null): MyLibraryWrapperFragment {
    val main = logged ?: AppHost.launchLoggedIn()
    val tabs = AppHost.find(main.window.decorView, BottomNavigationView::class.java)!!
    tabs.selectedItemId = tabs.menu.getItem(2).itemId
    var wrapper: MyLibraryWrapperFragment? = null
    AppHost.idleUntil {
        wrapper = main.supportFragmentManager.fragments.filterIsInstance<MyLibraryWrapperFragment>().firstOrNull()
        wrapper?.view != null
    }
    return wrapper!!
}

/** Shows sub-tab [index] (as the wrapper's starting-tab signal does) and returns its fragment once shown. */
internal inline fun <reified T : Fragment> tabFragment(wrapper: MyLibraryWrapperFragment, index: Int): T {
    if (index > 0) runBlocking { ViewModelProvider(wrapper)[MyLibraryViewModel::class.java].sendSignal(index) }
    var fragment: T? = null
    AppHost.idleUntil {
        fragment = wrapper.childFragmentManager.fragments.filterIsInstance<T>().firstOrNull()
        fragment?.view != null
    }
    return fragment!!
}

internal fun titles(state: MyLibraryState): List<String> =
    (state as? MyLibraryState.SuccessState)?.items.orEmpty().map { (it as Issue).mTitle }
