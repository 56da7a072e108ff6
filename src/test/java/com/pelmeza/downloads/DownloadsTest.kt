package com.pelmeza.downloads

import com.pelmeza.background.CloudSync
import com.pelmeza.client.PelmezaClient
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

/** Downloading an issue from its card's menu: the queue, the worker, the checks before it, the access check. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class, qualifiers = "w400dp-h1600dp")
class DownloadsTest {

    @Test
    fun aSubscriberDownloadsAnIssueTheWorkerStoresItsPagesAndTheMenuRemovesThem() {
        CloudSync.inDefaultProcess()
        val main = AppHost.launchLoggedIn()
        val client = PelmezaClient.getInstance()
        withFreeStorage(client)
        Menus.click(Menus.open(main, "Science Monthly January 2026"), MenuItem.DOWNLOAD)
        // stored with its three pages, and out of the queue once the worker is through with it
        val done = CloudSync.runUntil { client.database.getDownloaded(0, false).any { it.mIssueId == "i2" && it.downloadedPages == 3 } && !client.isIssueQueued("i2") }
        val folder = File(client.readerSession.selectedPath, "i2")
        assertTrue(done)
        // the three pages, as the back-end sent them (encrypted)
        assertEquals(3, AppHost.backend!!.requests.count { it.startsWith("GET /v1/pages/i2/") })
        assertTrue(folder.list()!!.size >= 3)
        // the card's menu now offers to remove it: its pages go, and the dialog says so
        val menu = Menus.open(main, "Science Monthly January 2026")
        assertFalse(MenuItem.DOWNLOAD in Menus.ids(menu))
        Menus.click(menu, MenuItem.DELETE)
        assertTrue(AppHost.idleUntil { "Issue deleted from Downloaded" in AppHost.visibleTexts(main) })
        assertTrue(client.database.getDownloaded(0, false).none { it.mIssueId == "i2" })
        assertFalse(folder.exists())
    }

    @Test
    fun anAccountWithoutSubscriptionIsRefusedWithTheCheckMessage() {
        CloudSync.inDefaultProcess()
        val main = AppHost.launchLoggedIn("free@example.com")
        val client = PelmezaClient.getInstance()
        withFreeStorage(client)
        Menus.click(Menus.open(main, "Science Monthly January 2026"), MenuItem.DOWNLOAD)
        assertTrue(CloudSync.runUntil { ShadowToast.getTextOfLatestToast() != null })
        assertEquals("No valid subscription on account", ShadowToast.getTextOfLatestToast())
        assertTrue(CloudSync.runUntil { !client.isIssueQueued("i2") })
        assertTrue(AppHost.backend!!.requests.none { it.startsWith("GET /v1/pages/") })
    }

    /** The phone's storage has room (4 GB free where the issues are stored): Robolectric's file systems report none. */
    private fun withFreeStorage(client: PelmezaClient) = ShadowStatFs.registerStats(client.readerSession.selectedPath, 2_000_000, 1_000_000, 1_000_000)
}
