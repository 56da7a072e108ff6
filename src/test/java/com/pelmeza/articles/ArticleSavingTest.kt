package com.pelmeza.articles

import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.lifecycle.ViewModelProvider
import com.launchdarkly.sdk.LDValue
import com.launchdarkly.sdk.android.LDClient
import com.pelmeza.client.activity.MainPagerActivity
import com.pelmeza.client.articles.shared.UnbundledArticleRepository
import com.pelmeza.client.articles.unbundled.UnbundledArticlesViewModel
import com.pelmeza.client.articles.unbundled.UnbundledArticlesWrapperFragment
import com.pelmeza.client.parseddata.Article
import com.pelmeza.mylibrary.openMyLibrary
import com.pelmeza.profiles.all
import com.pelmeza.profiles.settle
import com.pelmeza.profiles.tapCell
import com.pelmeza.search.openExplore
import com.pelmeza.search.openSearchBox
import com.pelmeza.search.submit
import com.pelmeza.start.AppHost
import com.pelmeza.start.HostApplication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Saving an article from the article reader (a class of its own: after another test's app in the same process, the
 * account menu that picks the profile showed no profiles).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
class ArticleSavingTest {

    @Test
    @Config(qualifiers = "large")
    fun theReadersSaveButtonKeepsTheArticleInTheProfilesSavedArticles() = withArticlesSaved(mapOf("a1" to "Snow in Stockholm")) { main ->
        val explore = openExplore(main)
        val input = openSearchBox(explore)
        input.setText("comet")
        submit(explore, input)
        tapCell({ explore.view }) { it.article?.article_id == "a3" }
        val saved = { runBlocking { UnbundledArticleRepository().getSavedArticlesForCurrentProfile() }.map { it.article_id } }
        assertTrue(settle { readerSaveButton(main) != null })
        readerSaveButton(main)!!.config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(settle { saved().toSet() == setOf("a1", "a3") })
    }
}

/** The article reader's save button in its top bar: the clickable with an empty description (close has none). */
internal fun readerSaveButton(main: MainPagerActivity): SemanticsNode? =
    all(main.window.decorView).filterIsInstance<ComposeView>().filter { it.isShown }
        .flatMap { (it.getChildAt(0) as? RootForTest)?.semanticsOwner?.getAllSemanticsNodes(true).orEmpty() }
        .firstOrNull { SemanticsActions.OnClick in it.config && it.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() } == listOf("") }

/** Whether the open article reader shows its article as saved (its save state is read when it opens). */
internal fun readerShowsSaved(main: MainPagerActivity): Boolean {
    val reader = main.supportFragmentManager.fragments.filterIsInstance<UnbundledArticlesWrapperFragment>().single()
    return ViewModelProvider(reader)[UnbundledArticlesViewModel::class.java].isSavedState.value
}

/**
 * On a tablet with LaunchDarkly's save-articles flag on, logs in, picks Anna and saves [saved] (ids to headlines) as an
 * earlier version did: the reader shows its save button, and My Library its Saved articles tab, only then.
 */
internal fun withArticlesSaved(saved: Map<String, String>, test: (MainPagerActivity) -> Unit) {
    LDClient.setFlagValue("if-mft-save-articles-android", LDValue.of("enable"))
    try {
        val main = AppHost.launchLoggedIn()
        AppHost.pickProfile(main, "Anna")
        runBlocking { for ((id, h) in saved) UnbundledArticleRepository().saveArticle(Article().apply { article_id = id; head_line = h }) }
        test(main)
    } finally {
        LDClient.setFlagValue("if-mft-save-articles-android", null)
    }
}

/** Opens My Library's Saved articles tab; returns its list's rows of the given headlines, in the list's order. */
internal fun savedArticleRows(main: MainPagerActivity, headlines: Collection<String>): () -> List<SemanticsNode> {
    val wrapper = openMyLibrary(main)
    assertTrue(AppHost.tapControl(main, "Saved articles"))   // its tab
    val list = AppHost.find(wrapper.requireView(), ComposeView::class.java)!!.getChildAt(0) as RootForTest
    val rows = { list.semanticsOwner.getAllSemanticsNodes(true).filter { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text in headlines } } }
    assertTrue(AppHost.runTasksUntil { rows().size == headlines.size })
    return rows
}
