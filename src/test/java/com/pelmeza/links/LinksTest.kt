package com.pelmeza.links

import android.content.Intent
import android.net.Uri
import android.webkit.WebView
import androidx.core.content.IntentCompat
import com.pelmeza.client.activity.MainPagerActivity
import com.pelmeza.client.activity.ReaderActivity
import com.pelmeza.client.articles.unbundled.UnbundledArticlesWrapperFragment
import com.pelmeza.client.data.Issue
import com.pelmeza.profiles.all
import com.pelmeza.profiles.settle
import com.pelmeza.start.AppHost
import com.pelmeza.start.HostApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Links opened in another app (a browser, a chat): Android hands them to the app's launcher by its VIEW filters. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
class LinksTest {

    private fun link(url: String) = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE)

    @Test
    fun anArticleLinkOpensTheArticleReaderOnIt() {
        // opened logged out, it opens with the login (the reader's spinner turns for ever, Robolectric's web page never
        // loading: the host's waits that run all that falls due would not end if it showed as the screen starts)
        val main = AppHost.launch(link("https://share.magazine-app.example/s/article/a3")) as MainPagerActivity
        AppHost.logIn(main)
        val web = { all(main.window.decorView).filterIsInstance<WebView>().firstOrNull { shadowOf(it).lastLoadedUrl != null } }
        assertTrue(settle { web() != null })
        assertTrue(main.supportFragmentManager.fragments.any { it is UnbundledArticlesWrapperFragment })
        assertTrue(shadowOf(web()!!).lastLoadedUrl.endsWith("v1/article-page/a3"))
    }

    @Test
    fun aShortShareLinkOpenedLoggedOutOpensItsPageAfterTheLogin() {
        // launch() would give the reader, not the main screen, had the link opened before the login
        val main = AppHost.launch(link("https://share.magazine-app.example/s/SE!7Qm3Kp")) as MainPagerActivity
        AppHost.logIn(main)
        var reader: Intent? = null
        assertTrue(AppHost.idleUntil { reader = shadowOf(main).nextStartedActivity; reader != null })
        assertEquals(ReaderActivity::class.java.name, reader!!.component!!.className)
        assertEquals("i2", IntentCompat.getParcelableExtra(reader!!, "com.pelmeza.client.READER_ISSUE", Issue::class.java)!!.mIssueId)
        assertEquals(1, reader!!.getIntExtra("com.pelmeza.client.READER_ACTIVEPAGE", -1))
    }

    @Test
    fun aShortLinkTheServerDoesntKnowOpensOnlyTheMainScreen() {
        AppHost.launchLoggedIn()
        // launch() gives the main screen: it started nothing more
        val main = AppHost.launch(link("https://share.magazine-app.example/s/SE!0ab")) as MainPagerActivity
        assertTrue(main.supportFragmentManager.fragments.none { it is UnbundledArticlesWrapperFragment })
    }
}
