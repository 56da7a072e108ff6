package com.pelmeza.articles

import android.webkit.WebView
import com.pelmeza.profiles.all
import com.pelmeza.profiles.settle
import com.pelmeza.profiles.tapCell
import com.pelmeza.search.openExplore
import com.pelmeza.search.openSearchBox
import com.pelmeza.search.submit
import com.pelmeza.start.AppHost
import com.pelmeza.start.HostApplication
import java.net.URL
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The unbundled (Compose) article reader, opened from a search result. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
class ArticleReaderTest {

    @Test
    fun anArticleFoundBySearchOpensInTheReaderWithItsTitleAndText() {
        val main = AppHost.launchLoggedIn()
        val explore = openExplore(main)
        val input = openSearchBox(explore)
        input.setText("comet")
        submit(explore, input)
        tapCell({ explore.view }) { it.article?.article_id == "a3" }
        val web = { all(main.window.decorView).filterIsInstance<WebView>().firstOrNull { shadowOf(it).lastLoadedUrl != null } }
        assertTrue(settle { web() != null })
        val url = shadowOf(web()!!).lastLoadedUrl
        assertTrue(url, url.endsWith("v1/article-page/a3"))
        val page = URL(url).readText()
        assertTrue(page, "A new comet" in page && "Astronomers found a comet." in page)
    }
}
