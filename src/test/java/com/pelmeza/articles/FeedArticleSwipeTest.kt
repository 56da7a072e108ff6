package com.pelmeza.articles

import com.pelmeza.profiles.tapCell
import com.pelmeza.start.AppHost
import com.pelmeza.start.HostApplication
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** An article of Home's feed opens among its section's articles (a class of its own, as the other article reader tests). */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class, qualifiers = "w400dp-h1600dp")
class FeedArticleSwipeTest {

    @Test
    fun anArticleTappedInHomesFeedOpensInTheReaderWithTheNextOfItsSection() {
        val main = AppHost.launchLoggedIn()
        // "Top stories": a1, then a3
        tapCell({ main.window.decorView }) { it.article?.article_id == "a1" }
        swipeFromTo(main, "a1", "a3")
    }
}
