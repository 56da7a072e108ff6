package com.pelmeza.reader

import com.pelmeza.client.activity.WebViewActivity
import com.pelmeza.start.AppHost
import com.pelmeza.start.HostApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** An issue's page links (v1/{type}/{issue}/links) and its inserted ad pages (v2/ads/{issue}), in the issue reader. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class, qualifiers = "w400dp-h1600dp")
class PageLinksTest {

    @Test
    fun aTappedPageLinkOpensItsWebPageAndTheAdPageShowsInItsPlaceAmongThePages() {
        val reader = openIssue(withDownloaded("i3", "Kochen Heute 1/2026"), "i3")!!
        assertTrue(AppHost.idleUntil { page(reader, 0)?.bitmap != null })
        // the link's area: just above its line across the foot of the first page
        tap(reader, 0, 0.5f, 0.895f)
        val web = shadowOf(reader).nextStartedActivity!!
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        assertEquals("https://www.kochen-heute.example/rezepte", web.getStringExtra("com.pelmeza.client.WEBVIEW_URL"))
        // the issue's two pages with the ad inserted before the second: the next page is the ad's
        assertEquals(3, reader.viewPager.adapter!!.count)
        swipeToNext(reader.viewPager)
        assertTrue(AppHost.idleUntil { reader.viewPager.currentItem == 1 && page(reader, 1)?.bitmap != null })
        assertTrue(AppHost.backend!!.requests.contains("GET /v1/ad-pages/i3/c1"))
    }
}
