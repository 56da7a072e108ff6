package com.pelmeza.downloads

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.TransitionDrawable
import android.widget.ImageView
import com.pelmeza.client.ViewIds
import com.pelmeza.client.fragments.CoverPreviewDialogFragment
import com.pelmeza.di.popupmenu.MenuItem
import com.pelmeza.start.AppHost
import com.pelmeza.start.HostApplication
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The issue menu's cover preview, in a process of its own: the preview's loading leaves work behind that the next
 * test's app, in the same process, would wait on.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class, qualifiers = "w400dp-h1600dp")
class CoverPreviewTest {

    @Test
    fun theCoverPreviewShowsTheDecodedCover() {
        val main = AppHost.launchLoggedIn()
        Menus.click(Menus.open(main, "Science Monthly January 2026"), MenuItem.PREVIEW_COVER)
        var preview: CoverPreviewDialogFragment? = null
        AppHost.idleUntil { preview = main.supportFragmentManager.findFragmentByTag(CoverPreviewDialogFragment.COVER_PREVIEW_KEY) as? CoverPreviewDialogFragment; preview != null }
        // the subscriber's preview is the first page, fetched encrypted and decoded with the key, faded in
        val cover = { (preview!!.view!!.findViewById<ImageView>(ViewIds.preview_image)!!.drawable as? TransitionDrawable)?.getDrawable(1) as? BitmapDrawable }
        assertTrue(AppHost.idleUntil { cover() != null })
        assertTrue(cover()!!.bitmap.width > 0)
        assertTrue("GET /v1/pages/i2/1" in AppHost.backend!!.requests.map { it.substringBefore('?') })
    }
}
