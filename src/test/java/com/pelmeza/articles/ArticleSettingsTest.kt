package com.pelmeza.articles

import android.view.View
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.lifecycle.ViewModelProvider
import com.pelmeza.client.activity.MainPagerActivity
import com.pelmeza.client.articles.settings.ArticleSettingsViewModel
import com.pelmeza.client.articles.unbundled.UnbundledArticlesWrapperFragment
import com.pelmeza.profiles.all
import com.pelmeza.profiles.settle
import com.pelmeza.start.HostApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** The article reader's settings sheet, on an article opened from My Library (a class of its own, as the other article reader tests). */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
class ArticleSettingsTest {

    @Test
    @Config(qualifiers = "large")
    fun aLargerTextSizeChosenInTheSettingsSheetIsAppliedAndKeptWhenTheReaderOpensAgain() =
        withArticlesSaved(mapOf("a3" to "A new comet")) { main ->
            val row = savedArticleRows(main, listOf("A new comet"))
            row()[0].config[SemanticsActions.OnClick].action!!.invoke()
            openSettings(main, "100%")
            node(main) { it.description == listOf("Scale up font") }!!.config[SemanticsActions.OnClick].action!!.invoke()
            assertTrue(settle { node(main) { it.text == "110%" } != null })
            // a tablet's default size (4.5 vw) ten percent larger, which the article's web view is styled with
            assertEquals(4.5f * 1.1f, settings(main).fontSize.value!!, 0.01f)
            node(main) { it.description == listOf("Close") }!!.config[SemanticsActions.OnClick].action!!.invoke()
            assertTrue(settle { node(main) { it.description == listOf("Scale up font") } == null })

            main.onBackPressedDispatcher.onBackPressed()
            assertTrue(settle { main.supportFragmentManager.fragments.none { it is UnbundledArticlesWrapperFragment } })
            row()[0].config[SemanticsActions.OnClick].action!!.invoke()
            openSettings(main, "110%")
            assertEquals(4.5f * 1.1f, settings(main).fontSize.value!!, 0.01f)
        }

    /** Taps the reader's settings button (the bottom bar's first, just before the contents) and waits for its sheet. */
    private fun openSettings(main: MainPagerActivity, size: String) {
        assertTrue(settle { node(main) { it.description == listOf("Contents") } != null })
        val nodes = nodes(main)
        nodes[nodes.indexOfFirst { it.description == listOf("Contents") } - 1].config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(settle { node(main) { it.text == size } != null })
    }

    private fun settings(main: MainPagerActivity): ArticleSettingsViewModel =
        ViewModelProvider(main.supportFragmentManager.fragments.filterIsInstance<UnbundledArticlesWrapperFragment>().single())[ArticleSettingsViewModel::class.java]

    private val SemanticsNode.text get() = config.getOrElse(SemanticsProperties.Text) { emptyList() }.joinToString()

    private val SemanticsNode.description get() = config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() }

    private fun roots(main: MainPagerActivity): List<View> =
        listOf(main.window.decorView) + ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }

    private fun nodes(main: MainPagerActivity): List<SemanticsNode> =
        roots(main).flatMap { all(it) }.filter { it.isShown }.filterIsInstance<RootForTest>()
            .flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }

    private fun node(main: MainPagerActivity, match: (SemanticsNode) -> Boolean) = nodes(main).firstOrNull(match)

}
