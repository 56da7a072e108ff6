package com.pelmeza.contentgate

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.recyclerview.widget.RecyclerView
import com.pelmeza.client.activity.MainPagerActivity
import com.pelmeza.client.activity.WebViewActivity
import com.pelmeza.client.contentgate.CellAdapter
import com.pelmeza.client.contentgate.search.SearchInputFragment
import com.pelmeza.client.fragments.ExploreFragment
import com.pelmeza.profiles.all
import com.pelmeza.start.AppHost.roots
import com.pelmeza.profiles.tapCell
import com.pelmeza.search.openExplore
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

/** The content gate's kinds of sections, cells and links, on the page Explore's "One of each" card opens. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class, qualifiers = "w400dp-h1600dp")
class ContentKindsTest {

    @Test
    fun aPageOfEveryKindOfSectionAndCellShowsEachOnesTitleOrText() {
        val main = AppHost.launchLoggedIn()
        val explore = openShowcase(main)
        val expected = mapOf(
            "s-hero" to listOf("Featured", "Science Monthly"),
            "s-category-header" to listOf("Science"),
            "s-promo" to listOf("The Daily Desk"),
            "s-info" to listOf("About this page", "Every kind of section the app shows, once."),
            "s-alert-cta" to listOf("Read the guide", "Open the guide", "Dismiss"),
            "s-alert-fixed" to listOf("Service notice", "Some covers may load slowly."),
            "s-pages" to listOf("Pages to read", "A new comet"),
            "s-simple" to listOf("Good to know", "Read anywhere"),
            "s-categories" to listOf("Browse by category", "News", "Science", "Food"),
            "s-category-grid" to listOf("All categories", "News", "Science", "Food"),
            "s-links" to listOf("Elsewhere", "Help centre", "Today's paper", "Your subscription", "Find anything"),
            "s-cards" to listOf("From the newsroom", "Dagens Nyheter Demo"),
            "s-wide" to listOf("In pictures", "A new comet"),
            "s-three-rows" to listOf("Every issue"),
            "s-unread" to listOf("Not read yet", "Dagens Nyheter Demo", "Science Monthly", "Kochen Heute"),
            "s-hidden" to listOf("Hidden titles too"),
            "s-by-category" to listOf("Issues by category", "Category"),
            "s-header-hero" to listOf("Science Monthly"),
            "s-header-logo" to listOf("Kochen Heute"),
            "s-search" to listOf("Search everything"),
        )
        val shown = shownBySection(main)
        assertEquals(expected, expected.mapValues { (section, texts) -> texts.filter { it in shown[section].orEmpty() } })
        assertFalse("Dismiss" in shown["s-alert-fixed"]!!)   // the non-dismissible alert card has no dismiss button
        // a category card opens the newspapers of its category: none in Science, the filtered page's empty state
        val list = pageList(main)!!
        list.scrollToPosition((list.adapter as CellAdapter).currentList.indexOfFirst { it.section?.tracking_id == "s-categories" })
        tapCell({ explore.view }) { it.generic_card?.text == "Science" }
        assertTrue(AppHost.idleUntil { "No results" in texts(main.window.decorView) })
        assertTrue(AppHost.backend!!.requests.contains("GET /cg/context/newspapers"))
    }

    @Test
    fun aTapOnALinkOfEachTypeOpensWhatItsTypeSays() {
        val main = AppHost.launchLoggedIn()
        val explore = openShowcase(main)
        fun tap(text: String): Intent? {
            tapCell({ explore.view }) { it.generic_card?.text == text }
            var next: Intent? = null
            AppHost.idleUntil(5000) { next = shadowOf(main).nextStartedActivity; next != null }
            return next
        }
        // web and deep links are viewed outside the content gate
        assertEquals(Intent.ACTION_VIEW to "https://www.pelmeza.example/help", tap("Help centre")!!.let { it.action to it.dataString })
        assertEquals(Intent.ACTION_VIEW to "pelmeza:///s/2/publication_id_not_needed/i1/1", tap("Today's paper")!!.let { it.action to it.dataString })
        // an authenticated web link opens the signed-in web view, logged in with a one-time token, at its page
        val web = tap("Your subscription")!!
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        assertTrue(web.getStringExtra("com.pelmeza.client.WEBVIEW_POST")!!.contains("target=accounts%2Fsubscription"))
        assertTrue(AppHost.backend!!.requests.contains("GET /v2/auth/token"))
        // a context link opens its page in the tab: here one whose search box takes the focus, opening the search at once
        assertEquals(null, tap("Find anything"))
        assertTrue(AppHost.idleUntil { explore.currentContentFragment() is SearchInputFragment && "What are you looking for?" in texts(explore.requireView()) })
        assertTrue(AppHost.backend!!.requests.contains("GET /cg/context/find"))
    }

    /** Opens Explore and taps its "One of each" card; waits for the page it opens. */
    private fun openShowcase(main: MainPagerActivity): ExploreFragment {
        val explore = openExplore(main)
        tapCell({ explore.view }) { it.generic_card?.text == "One of each" }
        assertTrue(AppHost.idleUntil { explore.getCurrentLink()?.url == "context/showcase" && pageList(main) != null })
        return explore
    }

    private fun pageList(main: MainPagerActivity) =
        all(main.window.decorView).filterIsInstance<RecyclerView>().firstOrNull { it.isShown && (it.adapter as? CellAdapter)?.cellFetcher?.filter != null && it.parent !is RecyclerView && it.adapter!!.itemCount > 1 }

    /** The texts each section of the shown page shows, cell by cell as scrolled to (Compose ones included), by the section's tracking id. */
    private fun shownBySection(main: MainPagerActivity): Map<String?, List<String>> {
        val list = pageList(main)!!
        val adapter = list.adapter as CellAdapter
        val shown = LinkedHashMap<String?, MutableList<String>>()
        var position = -1
        while (++position < adapter.itemCount) {   // the page's later sections come as it is scrolled
            list.scrollToPosition(position)
            var holder: RecyclerView.ViewHolder? = null
            AppHost.idleUntil { holder = list.findViewHolderForAdapterPosition(position); holder != null }
            AppHost.idleUntil(300) { false }   // its carousel's cells and Compose content
            shown.getOrPut(adapter.currentList[position].sectionTrackingData.sectionTrackingId) { ArrayList() } += texts(holder!!.itemView)
        }
        return shown
    }

    private fun texts(view: View): List<String> =
        all(view).filter { it.isShown }.mapNotNull { (it as? TextView)?.text?.toString() } +
            roots(view).flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }
                .flatMap { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }
}
