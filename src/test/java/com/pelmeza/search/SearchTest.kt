package com.pelmeza.search

import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.activity.MainPagerActivity
import com.pelmeza.client.contentgate.protocol.ContentContext
import com.pelmeza.client.contentgate.search.RecentSearches
import com.pelmeza.client.contentgate.search.SearchInputFragment
import com.pelmeza.client.data.RecentSearchRecord
import com.pelmeza.client.fragments.ExploreFragment
import com.pelmeza.client.languagefilter.LanguageFilterFragment
import com.pelmeza.client.rds.PelmezaDesignSystemInput
import app.resources.StringIds
import org.robolectric.shadows.ShadowDialog
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration
import com.pelmeza.profiles.tapCell
import com.pelmeza.start.AppHost
import com.pelmeza.start.HostApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The Explore tab: its page, the search box with suggestions, the results, recent searches and the language filter. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
class SearchTest {

    @Test
    fun exploreSearchSuggestsAsYouTypeAndListsOnlyTheMatchingContent() {
        val explore = openExplore(AppHost.launchLoggedIn())
        assertTrue(AppHost.backend!!.requests.contains("GET /cg/context/explore"))
        assertTrue(waitFor { "Popular issues" in AppHost.visibleTexts(explore.requireActivity()) })

        val input = openSearchBox(explore)
        input.setText("science")
        assertTrue(waitFor { "Science Monthly" in AppHost.visibleTexts(explore.requireActivity()) })
        assertTrue(AppHost.backend!!.requests.contains("GET /cg/search/suggest"))

        val results = submit(explore, input)
        assertEquals(mapOf("Publications" to listOf("Science Monthly"), "Issues" to listOf("Science Monthly January 2026")), titles(results))

        // a tap on the publication's card opens its page
        tapCell({ explore.view }) { it.publication?.id == "p2" }
        assertTrue(AppHost.idleUntil { explore.getCurrentLink()?.url == "publication/context/p2" })
    }

    @Test
    fun articlesMatchOnTheirTextWithTheWordsHighlighted() {
        val explore = openExplore(AppHost.launchLoggedIn())
        val input = openSearchBox(explore)
        input.setText("comet")
        val results = submit(explore, input)
        assertEquals(listOf("Articles"), results.section_list!!.map { it.title })
        assertEquals("A new <em>comet</em>", results.section_list!![0].items!!.first_page!![0].article!!.search_highlight)
    }

    @Test
    fun aBlankQueryAsksForNoSuggestionsAndFindsNothing() {
        val main = AppHost.launchLoggedIn()
        val explore = openExplore(main)
        val input = openSearchBox(explore)
        input.setText("   ")
        waitFor(1000) { false }
        assertFalse(AppHost.backend!!.requests.any { it.startsWith("GET /cg/search/suggest") })
        // submitted as it is, the blank query opens a results page with nothing on it but the empty state
        val results = submit(explore, input)
        assertEquals(emptyList<Any>(), results.section_list)
        assertTrue(AppHost.idleUntil { "No results found" in AppHost.visibleTexts(main) })
    }
}

// ---- helpers of the search tests: the Explore tab, its search box, a submitted query

internal fun openExplore(main: MainPagerActivity): ExploreFragment {
    val tabs = AppHost.find(main.window.decorView, BottomNavigationView::class.java)!!
    tabs.selectedItemId = tabs.menu.getItem(1).itemId
    var explore: ExploreFragment? = null
    AppHost.idleUntil {
        explore = allFragments(main.supportFragmentManager).filterIsInstance<ExploreFragment>().firstOrNull()
        (explore?.currentContentFragment()?.loadingState?.value as? ContentContext)?.section_list != null
    }
    return explore!!
}

/** Taps the Explore page's search box; returns the search input's text field. */
internal fun openSearchBox(explore: ExploreFragment): EditText {
    AppHost.idleUntil { AppHost.find(explore.requireView(), PelmezaDesignSystemInput::class.java) != null }
    AppHost.find(explore.requireView(), PelmezaDesignSystemInput::class.java)!!.getPelmezaDesignSystemInputEditText().performClick()
    AppHost.idleUntil { explore.currentContentFragment() is SearchInputFragment && explore.currentContentFragment()!!.view != null }
    return AppHost.find(explore.currentContentFragment()!!.requireView(), PelmezaDesignSystemInput::class.java)!!
        .getPelmezaDesignSystemInputEditText()
}

/** Presses the keyboard's search key; returns the results page's content once loaded. */
internal fun submit(explore: ExploreFragment, input: EditText): ContentContext {
    input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    var context: ContentContext? = null
    AppHost.idleUntil {
        context = explore.currentContentFragment()?.takeIf { it.contentLink?.url?.startsWith("search/") == true }
            ?.loadingState?.value as? ContentContext
        context?.tracking_id != null
    }
    return context!!
}

internal fun titles(context: ContentContext) = context.section_list!!.associate { section ->
    section.title!! to section.items!!.first_page!!.map { it.publication?.title ?: it.issue?.title ?: it.article?.head_line }
}

/** Runs the main thread's queue, its clock moving on (for delayed work: the view model's throttles, data binding's frames), until [done]. */
internal fun waitFor(timeoutMs: Long = 15000, done: () -> Boolean) =
    AppHost.idleUntil(timeoutMs) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() }

internal fun allFragments(fm: FragmentManager): List<Fragment> =
    fm.fragments.flatMap { listOf(it) + allFragments(it.childFragmentManager) }

internal fun findText(view: android.view.View, text: String): android.widget.TextView? {
    if (view is android.widget.TextView && view.text.toString() == text && view.isShown) return view
    if (view is android.view.ViewGroup) for (i in 0 until view.childCount) findText(view.getChildAt(i), text)?.let { return it }
    return null
}
