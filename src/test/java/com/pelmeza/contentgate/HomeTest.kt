package com.pelmeza.contentgate

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.gson.JsonObject
import androidx.recyclerview.widget.RecyclerView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.databinding.IssueItemBinding
import app.resources.StringIds
import com.pelmeza.di.popupmenu.MenuItem
import com.pelmeza.downloads.Menus
import com.pelmeza.client.contentgate.CellAdapter
import com.pelmeza.profiles.tapCell
import com.pelmeza.client.fragments.HomeFragment
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.activity.MainPagerActivity
import com.pelmeza.start.AppHost
import com.pelmeza.start.HostApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The Home tab's server-built page and the content-gate pages its cards open. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class, qualifiers = "w400dp-h1600dp")
class HomeTest {

    @Test
    fun homeListsTheSectionsAndCardsOfTheData() {
        val main = AppHost.launchLoggedIn()
        AppHost.idleUntil { cards(main).size == 6 }
        assertTrue(AppHost.visibleTexts(main).containsAll(listOf("Latest issues", "Publications", "Dagens Nyheter Demo")))
        assertEquals(listOf("Dagens Nyheter Demo 2026-01-05", "Science Monthly January 2026", "Kochen Heute 1/2026",
            "Dagens Nyheter Demo", "Science Monthly", "Kochen Heute"), cards(main))
        assertTrue(AppHost.backend!!.requests.contains("GET /cg/context/home"))
        // further down, a feed of articles and an alert card
        scrollToEnd(main)
        assertTrue(AppHost.idleUntil { AppHost.visibleTexts(main).containsAll(listOf("Top stories", "Snow in Stockholm", "A new comet", "Downloads are back")) })
    }

    @Test
    fun aPodcastCardOpensThePodcastsPageWithItsEpisodes() {
        val main = AppHost.launchLoggedIn()
        assertTrue(AppHost.idleUntil { cards(main).size == 6 })
        scrollToEnd(main)
        tapCell({ main.window.decorView }) { it.podcast?.id == "pc1" }
        assertTrue(AppHost.idleUntil { AppHost.visibleTexts(main).containsAll(listOf("Morning Briefing", "Evening Recap")) })
        assertTrue(AppHost.backend!!.requests.contains("GET /cg/podcast/context/pc1"))
    }

    @Test
    fun aFilterControlNarrowsWhatThePageLists() {
        val main = AppHost.launchLoggedIn()
        AppHost.idleUntil { text(main.window.decorView, "Show all") != null }
        text(main.window.decorView, "Show all")!!.performClick()
        AppHost.idleUntil { "Kochen Heute" in cards(main) }
        assertEquals(listOf("Dagens Nyheter Demo", "Science Monthly", "Kochen Heute"), cards(main))
        // the section's filter chip opens its options; Science picked, Done applies it
        for (label in listOf("Category", "Science", main.getString(StringIds.done))) assertTrue(label, AppHost.tapControl(main, label))
        assertTrue(AppHost.runTasksUntil { cards(main) == listOf("Science Monthly") })
    }

    @Test
    fun tappingAPublicationCardOpensItsPageWithItsEditions() {
        val main = openPublicationPage()
        val texts = AppHost.visibleTexts(main)
        assertTrue(texts.toString(), texts.containsAll(listOf("Dagens Nyheter Demo", "Stockholm")))
        // a first visit asks which edition to read: the sheet lists the publication's editions
        assertTrue(idle { radio("Göteborg") != null })
        assertEquals(listOf("Stockholm", "Göteborg"), radios().map { it.text.toString() })
    }

    @Test
    fun pickingAnotherEditionShowsThatEditionsIssues() {
        val main = openPublicationPage()
        idle { radio("Göteborg") != null }
        val requestsBefore = AppHost.backend!!.requests.count { it == "GET /cg/publication/context/p1" }
        radio("Göteborg")!!.performClick()
        assertTrue(idle { AppHost.backend!!.requests.count { it == "GET /cg/publication/context/p1" } > requestsBefore && "Göteborg" in AppHost.visibleTexts(main) })
        assertEquals("e2", PelmezaClient.instance().activeProfileSettings.mPreferredEditions!!["p1"])
        val texts = AppHost.visibleTexts(main)
        assertFalse(texts.toString(), "Stockholm" in texts)
    }

    @Test
    fun aPageWhoseRequestFailsShowsTheErrorStateAndTryAgainLoadsIt() {
        val pages = AppHost.data.getAsJsonArray("contentgate")
        val home = pages.first { (it as JsonObject).get("path").asString == "home" }
        pages.remove(home)
        val main = AppHost.launchLoggedIn()
        assertTrue(AppHost.idleUntil { "Could not load content" in AppHost.visibleTexts(main) })
        assertFalse("Latest issues" in AppHost.visibleTexts(main))
        pages.add(home)
        text(main.window.decorView, "Try again")!!.performClick()
        assertTrue(AppHost.idleUntil { "Latest issues" in AppHost.visibleTexts(main) })
        assertFalse("Could not load content" in AppHost.visibleTexts(main))
    }

    @Test
    fun thePublicationPagesBackArrowReturnsToHomeWithHomesBar() {
        val main = AppHost.launchLoggedIn()
        tapCell({ main.window.decorView }) { it.publication?.id == "p2" }
        val home = fragments(main.supportFragmentManager).filterIsInstance<HomeFragment>().single()
        val bar = { home.getTabViewModel().topAppBarStateHolder.state.value }
        val close = main.getString(StringIds.str_close)
        assertTrue(idle { bar().titleString == "Science Monthly" && AppHost.topBar(main).any { close in it.first } })
        assertTrue(AppHost.tapTopBar(main, close))
        assertTrue(idle { home.currentContentFragment()?.contentLink?.url == "context/home" && bar().title == StringIds.str_home })
        assertFalse(bar().showBackButton)
        assertFalse(AppHost.topBar(main).any { close in it.first })
    }

    @Test
    fun aFavouritableSectionMarksTheFavouritePublications() {
        val main = AppHost.launchLoggedIn()
        // made a favourite in its card's menu on Home
        Menus.click(Menus.open(main, "Science Monthly"), MenuItem.FAVOURITE)
        AppHost.idleUntil { text(main.window.decorView, "Show all") != null }
        text(main.window.decorView, "Show all")!!.performClick()
        // the page's section of all publications marks it, and it alone
        assertTrue(idle { cards(main) == listOf("Dagens Nyheter Demo", "Science Monthly", "Kochen Heute") })
        assertTrue(idle { markedCards(main) == listOf("Science Monthly") })
    }

    /** Logs in and taps the Home tab's card of the newspaper with editions; waits for its page. */
    private fun openPublicationPage(): MainPagerActivity {
        val main = AppHost.launchLoggedIn()
        AppHost.idleUntil { text(main.window.decorView, "Dagens Nyheter Demo") != null }
        var card: View = text(main.window.decorView, "Dagens Nyheter Demo")!!
        while (!card.hasOnClickListeners()) card = card.parent as View
        card.performClick()
        AppHost.idleUntil { AppHost.backend!!.requests.contains("GET /cg/publication/context/p1") && "Stockholm" in AppHost.visibleTexts(main) }
        return main
    }

    /** Runs the main looper, its clock included (the page waits before it asks for the edition), until [done]. */
    private fun idle(done: () -> Boolean) = AppHost.idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() }

    /** Titles of the issue and publication cards the shown page's carousels hold, in order. */
    private fun cards(main: MainPagerActivity): List<String> = all(main.window.decorView).filter { it.isShown }
        .mapNotNull { (it as? RecyclerView)?.adapter as? CellAdapter }
        .flatMap { it.currentList }.mapNotNull { it.item?.issue?.title ?: it.item?.publication?.title }

    /** Titles of the publication cards that the shown carousel marks with its ribbon, each scrolled to. */
    private fun markedCards(main: MainPagerActivity): List<String> {
        val carousel = all(main.window.decorView).filterIsInstance<RecyclerView>()
            .first { it.isShown && (it.adapter as? CellAdapter)?.currentList?.any { cell -> cell.item?.publication != null } == true }
        val cells = (carousel.adapter as CellAdapter).currentList
        return cells.indices.filter { cells[it].item?.publication != null }.mapNotNull { i ->
            carousel.scrollToPosition(i)
            idle { carousel.findViewHolderForAdapterPosition(i) != null }
            (DataBindingUtil.getBinding<ViewDataBinding>(carousel.findViewHolderForAdapterPosition(i)!!.itemView) as? IssueItemBinding)
                ?.takeIf { it.ribbonFrame.isShown }?.titleText?.text?.toString()
        }
    }

    private fun scrollToEnd(main: MainPagerActivity) = all(main.window.decorView).filter { it.isShown && (it as? RecyclerView)?.adapter is CellAdapter }
        .forEach { (it as RecyclerView).scrollToPosition(it.adapter!!.itemCount - 1) }

    private fun fragments(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    private fun radios(): List<RadioButton> = ShadowDialog.getShownDialogs().filter { it.isShowing }
        .flatMap { all(it.window!!.decorView) }.filterIsInstance<RadioButton>()

    private fun radio(title: String) = radios().firstOrNull { it.text.toString() == title }

    private fun text(root: View, value: String): TextView? =
        all(root).filterIsInstance<TextView>().firstOrNull { it.isShown && it.text.toString() == value }

    private fun all(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { all(view.getChildAt(it)) } else emptyList()
}
