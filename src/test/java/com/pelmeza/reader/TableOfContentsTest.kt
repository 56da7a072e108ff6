package com.pelmeza.reader

import android.view.View
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import com.launchdarkly.sdk.LDValue
import com.launchdarkly.sdk.android.LDClient
import com.pelmeza.client.ViewIds
import com.pelmeza.client.activity.ReaderActivity
import com.pelmeza.start.AppHost
import com.pelmeza.start.HostApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The issue reader's table of contents: its sheet, opened from the bottom bar, moves the reader to a picked article's page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class, qualifiers = "w400dp-h1600dp")
class TableOfContentsTest {

    private val flag = "android-release-issue-table-of-contents"

    @After
    fun flagOff() = LDClient.setFlagValue(flag, null)

    @Test
    fun theContentsButtonOpensTheSheetAndAPickedArticleShowsItsPage() {
        LDClient.setFlagValue(flag, LDValue.of(true))
        val reader = openIssue(withDownloaded("i1", "Dagens Nyheter Demo 2026-01-05"), "i1")!!
        assertTrue(AppHost.idleUntil { page(reader, 0)?.bitmap != null })
        assertEquals(0, reader.viewPager.currentItem)
        // a tap in the page's middle shows the reader's bars, the contents button among them
        tap(reader, 0, 0.5f, 0.5f)
        val contents = reader.findViewById<View>(ViewIds.reader_contents)!!
        assertTrue(contents.isShown)
        contents.performClick()

        assertTrue(AppHost.runTasksUntil { row(reader, "Trains delayed") != null })
        row(reader, "Trains delayed")!!.config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(AppHost.runTasksUntil { reader.viewPager.currentItem == 1 && row(reader, "Trains delayed") == null })
    }

    /** The sheet's clickable row whose texts include [title], in the reader's window or a shown dialog's. */
    private fun row(reader: ReaderActivity, title: String): SemanticsNode? =
        (listOf(reader.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView })
            .flatMap { all(it) }.filter { it.isShown }.filterIsInstance<RootForTest>()
            .flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }
            .firstOrNull { SemanticsActions.OnClick in it.config && title in it.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }
}
