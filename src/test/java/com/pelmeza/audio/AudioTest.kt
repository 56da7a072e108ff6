package com.pelmeza.audio

import android.app.NotificationManager
import android.os.Looper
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
import androidx.recyclerview.widget.RecyclerView
import com.launchdarkly.sdk.LDValue
import com.launchdarkly.sdk.android.LDClient
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.R
import com.pelmeza.client.activity.MainPagerActivity
import com.pelmeza.client.activity.StarterActivity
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** Podcast episodes played from their cells through PlaybackService: the mini player and its controls, the media notification. */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class, qualifiers = "w400dp-h1600dp")
class AudioTest {

    @Test
    fun playingAnEpisodeShowsItInTheMiniPlayerWhichPausesItAndASeekMovesIt() {
        val main = AppHost.launchLoggedIn()
        val audio = playEpisode(main, "Morning Briefing")
        assertTrue(idle { audio.playbackState.value == AudioPlayerState.PLAYING })
        assertTrue(idle { "Morning Briefing" in miniPlayerTexts(main) && label(main, "Pause audio") != null })
        assertTrue(AppHost.backend!!.requests.contains("GET /v1/audio/600.wav"))
        // the media notification opens the app
        val notification = shadowOf(main.getSystemService(NotificationManager::class.java)).allNotifications.single { it.channelId == "audio_channel_id" }
        assertEquals(StarterActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
        tap(main, "Pause audio")
        assertTrue(idle { label(main, "Play audio") != null && audio.playbackState.value != AudioPlayerState.PLAYING })
        audio.setVolume(300_000f)
        assertTrue(idle { audio.currentPosition.value == 300_000L })
    }

    @Test
    fun theChangedSpeedAndTheListeningPositionAreKeptForTheNextPlay() {
        // the stored speed is read back only while the playback-speed feature flag is on
        LDClient.setFlagValue("android-release-audio-playback-speed", LDValue.of(true))
        val main = AppHost.launchLoggedIn()
        AppHost.pickProfile(main, "Anna")
        val audio = playEpisode(main, "Morning Briefing")
        // (the profile's Home reloads meanwhile: a loaded machine took over 15 s)
        assertTrue(idle(30000) { audio.playbackState.value == AudioPlayerState.PLAYING })
        audio.setListeningSpeed(ListeningSpeedOption.SPEED_1_5)
        audio.setVolume(300_000f)
        assertTrue(idle { audio.currentPosition.value!! >= 300_000L })
        tap(main, "Close podcast")
        assertTrue(idle { audio.mediaMetadata.value == null && miniPlayerNodes(main).isEmpty() })
        playEpisode(main, "Morning Briefing")
        assertTrue(idle { audio.playbackState.value == AudioPlayerState.PLAYING && audio.currentPosition.value!! >= 300_000L })
        assertEquals(ListeningSpeedOption.SPEED_1_5, audio.listeningSpeed.value)
        LDClient.setFlagValue("android-release-audio-playback-speed", null)
    }

    @Test
    fun finishingAnEpisodeMovesToTheNextAudioOfTheQueue() {
        val main = AppHost.launchLoggedIn()
        playEpisode(main, "Evening Recap", 1)
        // the 20-second episode plays to its end; the queue's next audio is article a1's, titled by its issue
        assertTrue(idle(30000) { "Dagens Nyheter Demo 2026-01-05" in miniPlayerTexts(main) })
        assertTrue(AppHost.backend!!.requests.contains("POST /v1/playlist/suggested/v1"))
    }

    /** Runs the main looper and the clock (the player's and the cells' bindings run by it) until [done]. */
    private fun idle(timeoutMs: Long = 15000, done: () -> Boolean) =
        AppHost.idleUntil(timeoutMs) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() }

    /** Opens the Explore tab, scrolls the podcast carousel to [position] and taps the play button of the episode cell titled [title]. */
    private fun playEpisode(main: MainPagerActivity, title: String, position: Int = 0): AudioViewModel {
        openExplore(main)
        var text: TextView? = null
        idle { text = textView(main.window.decorView, "Morning Briefing"); text != null }
        generateSequence(text!!.parent) { it.parent }.filterIsInstance<RecyclerView>().first().scrollToPosition(position)
        idle { text = textView(main.window.decorView, title); text != null }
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
        idle { label(main, description) != null }
        label(main, description)!!.config[SemanticsActions.OnClick].action!!.invoke()
        idle { true }
    }
}
