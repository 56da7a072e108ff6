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
import com.pelmeza.client.data.Issue
import com.pelmeza.client.mylibrary.MyLibraryState
import com.pelmeza.client.mylibrary.MyLibraryViewModel
import com.pelmeza.client.mylibrary.MyLibraryWrapperFragment
import com.pelmeza.client.mylibrary.tabs.crosswords.CrosswordsFragment
import com.pelmeza.client.mylibrary.tabs.downloaded.DownloadedFragment
import com.pelmeza.client.parseddata.Content
import com.pelmeza.start.AppHost
import com.pelmeza.start.HostApplication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * My Library: the third bottom tab of a logged-in account. Its sub-tabs list what the cloud sync after login stored
 * (favourites, history, bookmarks, hidden titles from the back-end) or what is on the device (downloads, crosswords).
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
        clickGridItem(tab.requireView(), 0)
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

    // ---- helpers

    private fun clickGridItem(root: View, position: Int) {
        val grid = AppHost.find(root, RecyclerView::class.java)!!
        AppHost.idleUntil { grid.findViewHolderForAdapterPosition(position) != null }
        grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    /** The issue of the data file as the app's Content. */
    private fun content(id: String): Content {
        val issue = AppHost.data.getAsJsonArray("issues").map { it.asJsonObject }.first { it["id"].asString == id }
        val json = JsonObject().apply {
            addProperty("id", id); addProperty("issue", id); add("publication", issue["publication"])
            add("title", issue["title"]); add("publish_date", issue["publish_date"])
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
