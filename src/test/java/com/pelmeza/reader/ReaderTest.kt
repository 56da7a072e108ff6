package com.pelmeza.reader

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.activity.MainPagerActivity
import com.pelmeza.client.activity.ReaderActivity
import com.pelmeza.client.contentgate.CellAdapter
import com.pelmeza.client.contentgate.protocol.Item
import com.pelmeza.client.render.ReaderPage
import com.pelmeza.background.CloudSync
import com.pelmeza.di.popupmenu.MenuItem
import com.pelmeza.downloads.Menus
import com.pelmeza.start.AppHost
import com.pelmeza.start.HostApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowStatFs
import java.time.Duration

/** The issue reader, opened from an issue card of the Home tab. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class, qualifiers = "w400dp-h1600dp")
class ReaderTest {

    @Test
    fun anIssueNotDownloadedShowsItsFirstPageOnceItsImageArrives() {
        val main = AppHost.launchLoggedIn()
        // the page images arrive a while after the reader has built its pages
        AppHost.backend!!.pageDelayMillis = 1000
        val reader = openIssue(main, "i2")!!
        assertTrue(AppHost.idleUntil { page(reader, 0) != null })
        assertTrue(AppHost.idleUntil(30000) { page(reader, 0)?.bitmap != null })
    }

    @Test
    fun theFirstPageShowsItsDecodedImageAndASwipeShowsTheNext() {
        val reader = openIssue(withDownloaded("i2", "Science Monthly January 2026"), "i2")!!
        assertTrue(AppHost.idleUntil { page(reader, 0)?.bitmap != null })
        assertEquals(0, reader.viewPager.currentItem)
        swipeToNext(reader.viewPager)
        assertTrue(AppHost.idleUntil { reader.viewPager.currentItem == 1 && page(reader, 1)?.bitmap != null })
    }
}

/** Logs in and downloads the issue from its card's menu, as DownloadsTest does (the phone given room to store it). */
internal fun withDownloaded(issueId: String, title: String): MainPagerActivity {
    CloudSync.inDefaultProcess()
    val main = AppHost.launchLoggedIn()
    val client = PelmezaClient.getInstance()
    ShadowStatFs.registerStats(client.readerSession.selectedPath, 2_000_000, 1_000_000, 1_000_000)
    Menus.click(Menus.open(main, title), MenuItem.DOWNLOAD)
    assertTrue(CloudSync.runUntil { client.database.getDownloaded(0, false).any { it.mIssueId == issueId && it.allPagesDownloaded() } && !client.isIssueQueued(issueId) })
    return main
}

/** Drags the pager leftwards by most of its width in small steps, a frame apart, then lets go (as a finger would). */
internal fun swipeToNext(pager: ViewPager) {
    assertTrue(AppHost.idleUntil { pager.width > 0 })
    assertTrue(pager.beginFakeDrag())
    repeat(10) { pager.fakeDragBy(-pager.width * 0.06f); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
    pager.endFakeDrag()
}

/** Taps the Home card of the issue and starts the reader activity the app asks for (null when it starts none). */
internal fun openIssue(main: MainPagerActivity, issueId: String): ReaderActivity? =
    openIssueIntent(main, issueId)?.let { Robolectric.buildActivity(ReaderActivity::class.java, it).setup().get() }

internal fun openIssueIntent(main: MainPagerActivity, issueId: String): Intent? {
    tapCard(main.window.decorView, issueId)
    var next: Intent? = null
    AppHost.idleUntil { next = shadowOf(main).nextStartedActivity; next != null }
    next?.let { assertEquals(ReaderActivity::class.java.name, it.component!!.className) }
    return next
}

/** Taps the card of the issue in the lists under [root], once it shows. */
internal fun tapCard(root: View, issueId: String) {
    AppHost.idleUntil { card(root, issueId) != null }
    click(card(root, issueId)!!)
}

internal fun card(root: View, issueId: String): View? = cell(root) { it.issue?.id == issueId }

/** The shown content-gate cell under [root] whose item [matches], scrolled to if need be. */
internal fun cell(root: View, matches: (Item) -> Boolean): View? {
    for (list in all(root).filterIsInstance<RecyclerView>().filter { it.isShown }) {
        val adapter = list.adapter as? CellAdapter ?: continue
        val position = adapter.currentList.indexOfFirst { it.item?.let(matches) == true }
        if (position < 0) continue
        list.findViewHolderForAdapterPosition(position)?.let { return it.itemView }
        list.scrollToPosition(position)
    }
    return null
}

/** Clicks [view], or its first descendant (first children down) that listens for clicks. */
internal fun click(view: View) {
    var target = view
    while (!target.hasOnClickListeners() && target is ViewGroup) target = target.getChildAt(0)
    target.performClick()
}

internal fun page(reader: ReaderActivity, index: Int): ReaderPage? =
    all(reader.window.decorView).filterIsInstance<ReaderPage>().firstOrNull { it.index == index }

internal fun all(view: View): List<View> =
    listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()
