package com.pelmeza.downloads

import com.pelmeza.background.CloudSync
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.work.WorkManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelmeza.client.DownloadIssuesWorker
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.activity.MainPagerActivity
import com.pelmeza.client.data.Issue
import com.pelmeza.client.mylibrary.MyLibraryState
import com.pelmeza.client.mylibrary.MyLibraryWrapperFragment
import com.pelmeza.client.mylibrary.tabs.downloaded.DownloadedFragment
import com.pelmeza.di.popupmenu.MenuItem
import com.pelmeza.start.AppHost
import com.pelmeza.start.HostApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Downloading an issue from its card's menu: the queue, the worker, the checks before it, the access check, cancelling. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class, qualifiers = "w400dp-h1600dp")
class DownloadsTest {

    @Test
    fun aSubscriberDownloadsAnIssueTheWorkerStoresItsPagesAndTheMenuRemovesThem() {
        val main = launchWithStorage()
        val client = PelmezaClient.getInstance()
        Menus.click(Menus.open(main, "Science Monthly January 2026"), MenuItem.DOWNLOAD)
        // stored with its three pages, and out of the queue once the worker is through with it
        val done = CloudSync.runUntil { client.database.getDownloaded(0, false).any { it.mIssueId == "i2" && it.downloadedPages == 3 } && !client.isIssueQueued("i2") }
        val folder = File(client.readerSession.selectedPath, "i2")
        assertTrue(done)
        // the three pages, as the back-end sent them (encrypted)
        assertEquals(3, AppHost.backend!!.requests.count { it.startsWith("GET /v1/pages/i2/") })
        assertTrue(folder.list()!!.size >= 3)
        // My Library's Downloaded tab lists it
        val tabs = AppHost.find(main.window.decorView, BottomNavigationView::class.java)!!
        val downloaded = openDownloaded(main, tabs).downloadedViewModel
        assertTrue(AppHost.idleUntil { (downloaded.state.value as? MyLibraryState.SuccessState)?.items.orEmpty().any { (it as Issue).mTitle == "Science Monthly January 2026" } })
        // back on Home, the card's menu now offers to remove it: its pages go, and the dialog says so
        tabs.selectedItemId = tabs.menu.getItem(0).itemId
        val menu = Menus.open(main, "Science Monthly January 2026")
        assertFalse(MenuItem.DOWNLOAD in Menus.ids(menu))
        Menus.click(menu, MenuItem.DELETE)
        assertTrue(AppHost.idleUntil { "Issue deleted from Downloaded" in AppHost.visibleTexts(main) })
        assertTrue(client.database.getDownloaded(0, false).none { it.mIssueId == "i2" })
        assertFalse(folder.exists())
    }

    @Test
    fun anAccountWithoutSubscriptionIsRefusedWithTheCheckMessage() {
        val main = launchWithStorage("free@example.com")
        val client = PelmezaClient.getInstance()
        Menus.click(Menus.open(main, "Science Monthly January 2026"), MenuItem.DOWNLOAD)
        assertTrue(CloudSync.runUntil { ShadowToast.getTextOfLatestToast() != null })
        assertEquals("No valid subscription on account", ShadowToast.getTextOfLatestToast())
        assertTrue(CloudSync.runUntil { !client.isIssueQueued("i2") })
        assertTrue(AppHost.backend!!.requests.none { it.startsWith("GET /v1/pages/") })
    }

    @Test
    fun cancellingADownloadMidwayStopsTheWorkerAndLeavesNothingOfTheIssueStored() {
        val main = launchWithStorage()
        val client = PelmezaClient.getInstance()
        val backend = AppHost.backend!!
        // a slow connection: each page takes a while to arrive (long enough for a loaded machine to open the menu)
        backend.pageDelayMillis = 25000
        Menus.click(Menus.open(main, "Science Monthly January 2026"), MenuItem.DOWNLOAD)
        assertTrue(CloudSync.runUntil { backend.requests.any { it.startsWith("GET /v1/pages/i2/") } })
        // while its first page is on its way, the card's menu offers to stop the download
        val menu = Menus.open(main, "Science Monthly January 2026")
        assertEquals("Pause download", Menus.label(menu, MenuItem.DOWNLOAD))
        Menus.click(menu, MenuItem.DOWNLOAD)
        // the worker stops before its last page; once the requests on their way are through (the replacement answers one
        // request at a time, each page after its delay), nothing of the issue is stored
        val works = { WorkManager.getInstance(main).getWorkInfosByTag(DownloadIssuesWorker::class.java.name).get() }
        assertTrue(CloudSync.runUntil(120000) {
            !client.isIssueQueued("i2") && works().all { it.state.isFinished } && client.apiProvider.getClient().dispatcher.runningCallsCount() == 0 })
        assertTrue(backend.requests.count { it.startsWith("GET /v1/pages/i2/") } < 3)
        assertTrue(client.database.getDownloaded(0, false).none { it.mIssueId == "i2" })
        val folder = File(client.readerSession.selectedPath, "i2")
        assertTrue(folder.list()?.toList().toString(), folder.list().isNullOrEmpty())
    }

    /** Opens My Library (the third bottom tab) and taps its Downloaded tab, as a user does; returns that tab. */
    private fun openDownloaded(main: MainPagerActivity, tabs: BottomNavigationView): DownloadedFragment {
        tabs.selectedItemId = tabs.menu.getItem(2).itemId
        var wrapper: MyLibraryWrapperFragment? = null
        AppHost.idleUntil {
            wrapper = main.supportFragmentManager.fragments.filterIsInstance<MyLibraryWrapperFragment>().firstOrNull()
            wrapper?.view != null
        }
        val tabRow = AppHost.find(wrapper!!.requireView(), ComposeView::class.java)!!
        var tab: SemanticsNode? = null
        AppHost.idleUntil {
            tab = (tabRow.getChildAt(0) as? RootForTest)?.semanticsOwner?.getAllSemanticsNodes(true)
                ?.firstOrNull { "Downloaded" in it.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() } }
            tab != null
        }
        tab!!.config[SemanticsActions.OnClick].action!!.invoke()
        var fragment: DownloadedFragment? = null
        AppHost.idleUntil {
            fragment = wrapper!!.childFragmentManager.fragments.filterIsInstance<DownloadedFragment>().firstOrNull()
            fragment?.view != null
        }
        return fragment!!
    }

    /**
     * Logs in as [email], WorkManager in the app's process, and the phone's storage has room (4 GB free where the issues
     * are stored): Robolectric's file systems report none.
     */
    private fun launchWithStorage(email: String = "premium@example.com") = run {
        CloudSync.inDefaultProcess()
        AppHost.launchLoggedIn(email).also {
            ShadowStatFs.registerStats(PelmezaClient.getInstance().readerSession.selectedPath, 2_000_000, 1_000_000, 1_000_000)
        }
    }
}
