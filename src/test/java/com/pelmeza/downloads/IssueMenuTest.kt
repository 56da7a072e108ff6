package com.pelmeza.downloads

import android.content.Intent
import com.pelmeza.client.PelmezaClient
import com.pelmeza.di.popupmenu.MenuItem
import com.pelmeza.start.AppHost
import com.pelmeza.start.HostApplication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The overflow menu of Home's issue and publication cards (a long press opens it). */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class, qualifiers = "w400dp-h1600dp")
class IssueMenuTest {

    @Test
    fun favouritingATitleMarksItInTheMenuAndUnfavouritingUndoesIt() {
        val main = AppHost.launchLoggedIn()
        val favourites = PelmezaClient.getInstance().favouriteStore
        Menus.click(Menus.open(main, "Science Monthly"), MenuItem.FAVOURITE)
        assertTrue(AppHost.idleUntil { runBlocking { favourites.isFavorite("p2") } })
        assertTrue(MenuItem.UN_FAVOURITE in Menus.ids(Menus.open(main, "Science Monthly")))
        Menus.click(Menus.open(main, "Science Monthly"), MenuItem.UN_FAVOURITE)
        assertTrue(AppHost.idleUntil { runBlocking { !favourites.isFavorite("p2") } })
        assertTrue(MenuItem.FAVOURITE in Menus.ids(Menus.open(main, "Science Monthly")))
    }

    @Test
    fun shareSendsTheIssuesLinkToTheChooser() {
        val main = AppHost.launchLoggedIn()
        Menus.click(Menus.open(main, "Science Monthly January 2026"), MenuItem.SHARE_ISSUE)
        var started: Intent? = null
        AppHost.idleUntil { started = shadowOf(main).nextStartedActivity; started != null }
        assertEquals(Intent.ACTION_CHOOSER, started!!.action)
        assertEquals("pelmeza:///s/issues/publication_id_not_needed/i2/1", started!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun hidingATitleAndUndoingIt() {
        val main = AppHost.launchLoggedIn()
        val blacklist = PelmezaClient.getInstance().blacklistRepository
        Menus.click(Menus.open(main, "Science Monthly"), MenuItem.HIDE)
        assertTrue(AppHost.idleUntil { runBlocking { blacklist.isBlacklisted("p2") } })
        Menus.click(Menus.open(main, "Science Monthly"), MenuItem.UN_HIDE)
        assertTrue(AppHost.idleUntil { runBlocking { !blacklist.isBlacklisted("p2") } })
    }
}
