package com.pelmeza.articles

import android.webkit.WebView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.lifecycle.ViewModelProvider
import com.pelmeza.client.audio.AudioViewModel
import com.pelmeza.client.audio.mediaplayer.AudioPlayerState
import com.pelmeza.client.articles.unbundled.UnbundledArticlesWrapperFragment
import com.pelmeza.profiles.all
import com.pelmeza.profiles.settle
import com.pelmeza.start.AppHost
import com.pelmeza.start.HostApplication
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Listening to an article from the reader (a class of its own, as the other article reader tests). */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class)
class ArticleListeningTest {

    @Test
    @Config(qualifiers = "large")
    fun theListenCardOfAnArticleWithAudioPlaysItInTheAudioPlayer() =
        withArticlesSaved(mapOf("a1" to "Snow in Stockholm")) { main ->
            savedArticleRows(main, listOf("Snow in Stockholm"))()[0].config[SemanticsActions.OnClick].action!!.invoke()
            // the web view's engine (none under Robolectric) reports the article's page loaded
            val web = { all(main.window.decorView).filterIsInstance<WebView>().firstOrNull { shadowOf(it).lastLoadedUrl != null } }
            assertTrue(settle { web() != null })
            shadowOf(web()!!).webViewClient.onPageFinished(web(), shadowOf(web()!!).lastLoadedUrl)
            // on a tablet an article with audio then shows the text-to-speech card, whose play button hands it to the player
            val play = {
                main.supportFragmentManager.fragments.filterIsInstance<UnbundledArticlesWrapperFragment>().firstOrNull()?.view
                    ?.let { all(it) }.orEmpty().filterIsInstance<RootForTest>().flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }
                    .firstOrNull { "Play audio" in it.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() } }
            }
            assertTrue(settle { play() != null })
            generateSequence(play()) { it.parent }.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
            val audio = ViewModelProvider(main)[AudioViewModel::class.java]
            assertTrue(settle { audio.currentAudio.value?.id == "a1" && audio.playbackState.value == AudioPlayerState.PLAYING })
            assertTrue(AppHost.backend!!.requests.contains("GET /v1/audio/3.wav"))
        }
}
