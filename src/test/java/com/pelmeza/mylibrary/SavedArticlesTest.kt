package com.pelmeza.mylibrary

import android.webkit.WebView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.lifecycle.ViewModelProvider
import com.pelmeza.articles.readerSaveButton
import com.pelmeza.articles.readerShowsSaved
import com.pelmeza.articles.withArticlesSaved
import com.pelmeza.client.mylibrary.MyLibraryViewModel
import com.pelmeza.client.mylibrary.SectionLabels
import com.pelmeza.profiles.all
import com.pelmeza.profiles.settle
import com.pelmeza.start.AppHost
import com.pelmeza.start.HostApplication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * My Library's Saved articles (a class of its own: after the article reader, the next app in the same process showed no
 * profiles in the account menu).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
class SavedArticlesTest {

    @Test
    @Config(qualifiers = "large")
    fun savedArticlesWithTheFlagOnIsATabListingTheProfilesSavedArticlesOneOpensInTheReaderWhereUnsavingDropsIt() =
        withArticlesSaved(mapOf("a1" to "Snow in Stockholm", "a3" to "A new comet")) { main ->
            val headlines = listOf("Snow in Stockholm", "A new comet")
            val wrapper = openMyLibrary(main)
            val library = ViewModelProvider(wrapper)[MyLibraryViewModel::class.java]
            assertTrue(library.items.toString(), library.items.last() is SectionLabels.SavedArticlesLabels)
            runBlocking { library.sendSignal(library.items.size - 1) }
            val compose = AppHost.find(wrapper.requireView(), ComposeView::class.java)!!
            val texts = { (compose.getChildAt(0) as RootForTest).semanticsOwner.getAllSemanticsNodes(true)
                .flatMap { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } } }
            assertTrue(AppHost.idleUntil { texts().containsAll(headlines) })
            // the comet's row opens the reader on it; its save button, tapped, takes it out of the list
            (compose.getChildAt(0) as RootForTest).semanticsOwner.getAllSemanticsNodes(true)
                .first { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == "A new comet" } }
                .config[SemanticsActions.OnClick].action!!.invoke()
            val web = { all(main.window.decorView).filterIsInstance<WebView>().firstOrNull { shadowOf(it).lastLoadedUrl != null } }
            assertTrue(settle { web() != null })
            assertTrue(shadowOf(web()!!).lastLoadedUrl.endsWith("v1/article-page/a3"))
            assertTrue(settle { readerSaveButton(main) != null && readerShowsSaved(main) })
            readerSaveButton(main)!!.config[SemanticsActions.OnClick].action!!.invoke()
            assertTrue(settle { "A new comet" !in texts() })
            assertTrue(texts().contains("Snow in Stockholm"))
        }
}
