package com.pelmeza.audio

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.lifecycle.ViewModelProvider
import com.launchdarkly.sdk.LDValue
import com.launchdarkly.sdk.android.LDClient
import com.pelmeza.client.R
import com.pelmeza.client.activity.MainPagerActivity
import com.pelmeza.client.audio.AudioViewModel
import com.pelmeza.client.audio.mediaplayer.AudioPlayerState
import com.pelmeza.client.audio.models.ListeningSpeedOption
import com.pelmeza.search.openExplore
import com.pelmeza.start.AppHost
import com.pelmeza.start.HostApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Podcast episodes played from their cells through PlaybackService: the mini player, its controls, what is kept, the queue. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class, qualifiers = "w400dp-h1600dp")
class AudioTest {

    @Test
    fun playingAnEpisodeShowsItInTheMiniPlayerWhichPausesItAndASeekMovesIt() {
        val main = AppHost.launchLoggedIn()
        val audio = playEpisode(main, "Morning Briefing")
        assertTrue(AppHost.idleUntil { audio.playbackState.value == AudioPlayerState.PLAYING })
        assertTrue(AppHost.idleUntil { "Morning Briefing" in miniPlayerTexts(main) && label(main, "Pause audio") != null })
        assertTrue(AppHost.backend!!.requests.contains("GET /v1/audio/600.wav"))
        tap(main, "Pause audio")
        assertTrue(AppHost.idleUntil { label(main, "Play audio") != null && audio.playbackState.value != AudioPlayerState.PLAYING })
        audio.setVolume(300_000f)
        assertTrue(AppHost.idleUntil { audio.currentPosition.value == 300_000L })
    }

    @Test
    fun theSpeedAndTheListeningProgressAreKeptForTheNextPlay() {
        LDClient.setFlagValue("android-release-audio-playback-speed", LDValue.of(true))
        val main = AppHost.launchLoggedIn()
        val audio = playEpisode(main, "Morning Briefing")
        AppHost.idleUntil { audio.playbackState.value == AudioPlayerState.PLAYING && label(main, "Pause audio") != null }
        audio.setListeningSpeed(ListeningSpeedOption.SPEED_1_5)
        tap(main, "Pause audio")
        audio.setVolume(300_000f)
        AppHost.idleUntil { audio.currentPosition.value == 300_000L }
        tap(main, "Close podcast")
        assertTrue(AppHost.idleUntil { audio.mediaMetadata.value == null && audio.listeningSpeed.value == ListeningSpeedOption.NORMAL })

        playEpisode(main, "Morning Briefing")
        assertTrue(AppHost.idleUntil { audio.playbackState.value == AudioPlayerState.PLAYING })
        assertEquals(ListeningSpeedOption.SPEED_1_5, audio.listeningSpeed.value)
        assertTrue(AppHost.idleUntil { audio.currentPosition.value!! in 300_000L..320_000L })
    }

    @Test
    fun anEpisodeThatEndsIsFollowedByTheNextAudioOfTheQueue() {
        val main = AppHost.launchLoggedIn()
        val audio = playEpisode(main, "Evening Recap")
        assertTrue(AppHost.idleUntil { AppHost.backend!!.requests.contains("POST /v1/playlist/suggested/v1") })
        assertTrue(AppHost.idleUntil(30000) { "Dagens Nyheter Demo 2026-01-05" in miniPlayerTexts(main) })
        assertTrue(AppHost.backend!!.requests.containsAll(listOf("GET /v1/article/a1", "GET /v1/audio/3.wav")))
        assertEquals("a1", audio.mediaMetadata.value!!.mediaId)
    }

    /** Opens the Explore tab and taps the play button of the podcast episode cell titled [title]. */
    private fun playEpisode(main: MainPagerActivity, title: String): AudioViewModel {
        openExplore(main)
        var text: TextView? = null
        AppHost.idleUntil { text = textView(main.window.decorView, title); text != null }
        AppHost.find(text!!.parent as ViewGroup, ImageView::class.java)!!.performClick()
        return ViewModelProvider(main)[AudioViewModel::class.java]
    }

    private fun textView(view: View, text: String): TextView? {
        if (view is TextView && view.isShown && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) textView(view.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun miniPlayerNodes(main: MainPagerActivity): List<SemanticsNode> {
        val player = main.findViewById<ComposeView>(R.id.main_mini_audio_player)!!
        if (!player.isShown) return emptyList()
        return (player.getChildAt(0) as? RootForTest)?.semanticsOwner?.getAllSemanticsNodes(false) ?: emptyList()
    }

    private fun miniPlayerTexts(main: MainPagerActivity): List<String> =
        miniPlayerNodes(main).flatMap { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }

    private fun label(main: MainPagerActivity, description: String): SemanticsNode? =
        miniPlayerNodes(main).firstOrNull { description in it.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() } }

    /** Taps the mini player's button described as [description]. */
    private fun tap(main: MainPagerActivity, description: String) {
        AppHost.idleUntil { label(main, description) != null }
        label(main, description)!!.config[SemanticsActions.OnClick].action!!.invoke()
        AppHost.idleUntil { true }
    }
}
