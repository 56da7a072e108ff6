package com.pelmeza.articles

import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsActions
import com.pelmeza.client.articles.unbundled.UnbundledArticlesWrapperFragment
import com.pelmeza.profiles.all
import com.pelmeza.profiles.settle
import com.pelmeza.start.AppHost
import com.pelmeza.start.HostApplication
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** An article the server no longer has (a class of its own, as the other article reader tests). */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
class ArticleErrorTest {

    @Test
    @Config(qualifiers = "large")
    fun anArticleThatFailsToLoadShowsTheErrorViewWhichShowsNothing() =
        withArticlesSaved(mapOf("a9" to "A withdrawn story")) { main ->
            savedArticleRows(main, listOf("A withdrawn story"))()[0].config[SemanticsActions.OnClick].action!!.invoke()
            // the server answers 404; the reader's page for it is the code's error view, which is empty: no web view
            assertTrue(settle { AppHost.backend!!.requests.any { it.endsWith("/article/a9") } })
            settle(2000) { false }
            val reader = main.supportFragmentManager.fragments.filterIsInstance<UnbundledArticlesWrapperFragment>().single()
            assertTrue(all(reader.requireView()).filterIsInstance<WebView>().none { shadowOf(it).lastLoadedUrl != null })
        }
}
