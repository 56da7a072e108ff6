package com.pelmeza.reader

import android.content.Context
import android.view.View
import androidx.fragment.app.DialogFragment
import com.pelmeza.client.ViewIds
import com.pelmeza.start.AppHost
import com.pelmeza.start.HostApplication
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The rating sheet past an issue's last page, for a reader past AppRatingHelper's thresholds. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class, qualifiers = "w400dp-h1600dp")
class ReaderRatingTest {

    @Test
    fun aLongTimeReaderGetsTheRatingSheetPastTheLastPageAndNotAgainOnceRated() {
        // AppRatingHelper's count of the prompts it held back, as a long-time reader's phone holds it (its threshold is 20)
        RuntimeEnvironment.getApplication().getSharedPreferences("com.pelmeza.client.default", Context.MODE_PRIVATE).edit()
            .putInt("com.pelmeza.client.APP_RATING_COUNT", 19).commit()
        val reader = openIssue(AppHost.launchLoggedIn(), "i1")!!
        swipePastTheLastPage(reader)
        val rating = { reader.supportFragmentManager.findFragmentByTag("ReaderRatingFragment") as DialogFragment? }
        assertTrue(AppHost.idleUntil { rating()?.dialog?.isShowing == true })
        assertNull(readNext(reader))

        // thumbs up, then "Rate the app": the sheet makes way for read next
        rating()!!.requireView().findViewById<View>(ViewIds.reader_rating_thumb_up)!!.performClick()
        all(rating()!!.requireView().findViewById<View>(ViewIds.reader_rating_rate_button)!!).first { it.hasOnClickListeners() }.performClick()
        assertTrue(AppHost.idleUntil { readNext(reader) != null && rating() == null })

        // back to the last page, and past it again: read next straight away
        reader.onBackPressed()
        assertTrue(AppHost.idleUntil { readNext(reader) == null })
        swipeToNext(reader.viewPager)
        assertTrue(AppHost.idleUntil { readNext(reader) != null })
        assertNull(rating())
    }
}
