package com.pelmeza.reader

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.core.content.IntentCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.launchdarkly.sdk.LDValue
import com.launchdarkly.sdk.android.LDClient
import com.pelmeza.client.ViewIds
import com.pelmeza.client.activity.ReaderActivity
import com.pelmeza.client.articles.BundledArticlesReaderActivity
import com.pelmeza.client.reader.ReaderContentViewModel2
import com.pelmeza.start.AppHost
import com.pelmeza.start.HostApplication
import geometry.PageGeometryModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * Interactive headlines: a tapped headline area of a reader page opens its article in the bundled article reader, whose
 * share button sends the article shown, and back shows that article's page in the issue reader.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class, qualifiers = "w400dp-h1600dp")
class HeadlinesTest {

    private val flags = listOf("cc-android-interactive-headlines-killswitch", "cc-android-interactive-headlines-default-phone")

    @After
    fun flagsOff() = flags.forEach { LDClient.setFlagValue(it, null) }

    @Test
    fun tappingAHeadlineAreaOpensItsArticleInTheBundledReaderWhoseNextButtonShowsTheNextArticle() {
        nextArticleInTheBundledReader()
    }

    @Test
    fun backFromTheBundledReaderShowsTheIssuePageOfTheArticleLastRead() {
        val (reader, articles) = nextArticleInTheBundledReader()
        assertEquals(0, reader.viewPager.currentItem)
        articles.onBackPressed()
        // Android hands the finished activity's result to the reader that started it
        assertTrue(articles.isFinishing)
        shadowOf(reader).receiveResult(articles.intent, shadowOf(articles).resultCode, shadowOf(articles).resultIntent)
        assertTrue(AppHost.idleUntil { reader.viewPager.currentItem == 1 })
    }

    @Test
    fun theShareButtonSendsTheShownArticlesLinkToTheChooser() {
        val (_, articles) = nextArticleInTheBundledReader()
        articles.findViewById<View>(ViewIds.article_reader_share)!!.performClick()
        val chooser = shadowOf(articles).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val shared = IntentCompat.getParcelableExtra(chooser, Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("https://share.magazine-app.example/s/article/a2", shared.getStringExtra(Intent.EXTRA_TEXT))
    }

    /** Opens the first article of i1 from its headline area in the bundled reader, whose next button shows the second. */
    private fun nextArticleInTheBundledReader(): Pair<ReaderActivity, BundledArticlesReaderActivity> {
        // interactive headlines on for phones (LaunchDarkly's kill switch and the phone default)
        flags.forEach { LDClient.setFlagValue(it, LDValue.of(true)) }
        val reader = openIssue(withDownloaded("i1", "Dagens Nyheter Demo 2026-01-05"), "i1")!!
        val geometry = ViewModelProvider(reader)[ReaderContentViewModel2::class.java].getPageResult(1)
        assertTrue(AppHost.idleUntil { page(reader, 0)?.bitmap != null && geometry.value != null })
        val area = (geometry.value as PageGeometryModel).articleGeometries.single { it.articleId == "a1" }.geometries.single()
        tap(reader, 0, ((area.xMin + area.xMax) / 2).toFloat(), ((area.yMin + area.yMax) / 2).toFloat())

        val intent = shadowOf(reader).nextStartedActivity
        assertEquals(BundledArticlesReaderActivity::class.java.name, intent.component!!.className)
        assertEquals("a1", intent.getStringExtra("com.pelmeza.client.ARTICLE_ID"))
        val articles = Robolectric.buildActivity(BundledArticlesReaderActivity::class.java, intent).setup().get()
        assertTrue(AppHost.idleUntil { shownPage(articles)?.contains("<h1>Snow in Stockholm</h1><p>Heavy snow") == true })
        articles.findViewById<View>(ViewIds.next_article_button)!!.performClick()
        // the pager's scroll to it ends (the frames a moment apart)
        val pager = articles.findViewById<ViewPager2>(ViewIds.article_reader_view_pager)!!
        assertTrue(AppHost.idleUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            pager.scrollState == ViewPager2.SCROLL_STATE_IDLE && shownPage(articles)?.contains("<h1>Trains delayed</h1>") == true
        })
        return reader to articles
    }

    /** The page the shown article's web view loaded, as the web view gets it from its client (the article's zip). */
    private fun shownPage(articles: BundledArticlesReaderActivity): String? {
        val pager = articles.findViewById<ViewPager2>(ViewIds.article_reader_view_pager)!!
        val item = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)?.itemView ?: return null
        val web = all(item).filterIsInstance<WebView>().firstOrNull() ?: return null
        val url = shadowOf(web).lastLoadedUrl ?: return null
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        return shadowOf(web).webViewClient.shouldInterceptRequest(web, request)?.data?.reader()?.readText()
    }
}

/** A finger's tap (down, then up) on the reader's page at a point given as fractions of the page; the double-tap wait then passes. */
internal fun tap(reader: ReaderActivity, index: Int, x: Float, y: Float) {
    val page = page(reader, index)!!
    val point = floatArrayOf(x * page.drawable.intrinsicWidth, y * page.drawable.intrinsicHeight)
    page.imageMatrix.mapPoints(point)
    val at = IntArray(2).also { page.getLocationInWindow(it) }
    val time = SystemClock.uptimeMillis()
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
        val event = MotionEvent.obtain(time, time, action, at[0] + point[0], at[1] + point[1], 0)
        reader.window.decorView.dispatchTouchEvent(event)
        event.recycle()
    }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))
}
