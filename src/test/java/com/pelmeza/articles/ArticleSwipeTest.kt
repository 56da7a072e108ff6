package com.pelmeza.articles

import android.webkit.WebView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.lifecycle.ViewModelProvider
import com.pelmeza.client.activity.MainPagerActivity
import com.pelmeza.client.articles.unbundled.UnbundledArticlesViewModel
import com.pelmeza.client.articles.unbundled.UnbundledArticlesWrapperFragment
import com.pelmeza.profiles.all
import com.pelmeza.profiles.settle
import com.pelmeza.start.HostApplication
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Paging through the articles the reader was opened with (a class of its own, as the other article reader tests). */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
class ArticleSwipeTest {

    @Test
    @Config(qualifiers = "large")
    fun swipingInTheReaderShowsTheNextArticleOfItsList() =
        withArticlesSaved(mapOf("a1" to "Snow in Stockholm", "a3" to "A new comet")) { main ->
            val ids = mapOf("Snow in Stockholm" to "a1", "A new comet" to "a3")
            val rows = savedArticleRows(main, ids.keys)
            // the list's first article opens, the other is the next one
            val (first, next) = rows().map { n -> ids.getValue(n.config[SemanticsProperties.Text].first { it.text in ids }.text) }
            rows()[0].config[SemanticsActions.OnClick].action!!.invoke()
            swipeFromTo(main, first, next)
        }
}

/** Once the reader shows article [first], swipes to the next one and checks that it is article [next]. */
internal fun swipeFromTo(main: MainPagerActivity, first: String, next: String) {
    val loaded = { all(main.window.decorView).filterIsInstance<WebView>().mapNotNull { shadowOf(it).lastLoadedUrl?.substringAfterLast('/') } }
    assertTrue(settle { first in loaded() })
    val reader = main.supportFragmentManager.fragments.filterIsInstance<UnbundledArticlesWrapperFragment>().single()
    val pager = all(reader.requireView()).filterIsInstance<RootForTest>().flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }
        .first { SemanticsActions.PageRight in it.config }
    // the pager's page-right gesture (as a swipe, or TalkBack's)
    pager.config[SemanticsActions.PageRight].action!!.invoke()
    val articles = ViewModelProvider(reader)[UnbundledArticlesViewModel::class.java]
    assertTrue(settle { articles.currentArticle?.article_id == next && next in loaded() })
}
