package com.pelmeza.reader

import android.content.Intent
import android.os.Looper
import androidx.core.content.IntentCompat
import androidx.fragment.app.DialogFragment
import androidx.test.platform.app.InstrumentationRegistry
import com.pelmeza.client.activity.MainPagerActivity
import com.pelmeza.client.activity.ReaderActivity
import com.pelmeza.client.data.Issue
import com.pelmeza.start.AppHost
import com.pelmeza.start.HostApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** Past an issue's last page: what to read next, the publication's other issues (AppRatingHelper holds a new user's rating sheet back). */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class, qualifiers = "w400dp-h1600dp")
class ReadNextTest {

    @Test
    fun pastTheLastPageANewUserGetsReadNextWhoseOtherIssueOfThePublicationOpensOnTap() {
        val main = AppHost.launchLoggedIn()
        val reader = openIssue(main, "i1")!!
        swipePastTheLastPage(reader)
        assertTrue(AppHost.idleUntil { readNext(reader)?.let { card(it.requireDialog().window!!.decorView, "i4") } != null })
        assertNull(reader.supportFragmentManager.findFragmentByTag("ReaderRatingFragment"))

        tapCard(readNext(reader)!!.requireDialog().window!!.decorView, "i4")
        // the main screen, under the reader, opens it as its tabs do (Android hands it the intent: it is single-task)
        val opened = shadowOf(reader).nextStartedActivity
        assertEquals(MainPagerActivity::class.java.name, opened.component!!.className)
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, opened)
        var next: Intent? = null
        assertTrue(AppHost.idleUntil { next = shadowOf(main).nextStartedActivity; next != null })
        assertEquals("i4", IntentCompat.getParcelableExtra(next!!, "com.pelmeza.client.READER_ISSUE", Issue::class.java)!!.mIssueId)
    }
}

/** Swipes to the issue's last (second) page, then once more, past it. */
internal fun swipePastTheLastPage(reader: ReaderActivity) {
    assertTrue(AppHost.idleUntil { page(reader, 0) != null })
    swipeToNext(reader.viewPager)
    // its scroll to that page ends, a frame at a time (each frame's draw moves it on: Robolectric draws none)
    assertTrue(AppHost.idleUntil {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        reader.viewPager.computeScroll()
        reader.viewPager.scrollX >= reader.viewPager.width
    })
    swipeToNext(reader.viewPager)
}

/** The read next sheet over the reader, once it shows. */
internal fun readNext(reader: ReaderActivity): DialogFragment? =
    (reader.supportFragmentManager.findFragmentByTag("com.pelmeza.client.ReaderReadNext") as DialogFragment?)?.takeIf { it.dialog?.isShowing == true }
