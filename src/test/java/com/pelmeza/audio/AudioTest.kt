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
import com.pelmeza.client.utils.SendGA
import com.pelmeza.profiles.all
import com.pelmeza.search.openExplore
import com.pelmeza.start.AppHost
import com.pelmeza.start.HostApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/**
 * Podcast episodes played from their cells through PlaybackService: the mini player and its controls, the media
 * notification, and on a tablet, where LaunchDarkly's flags allow, the full-screen player opened from the mini player.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = HostApplication::class, qualifiers = "w400dp-h1600dp")
class AudioTest {

    private val fullScreenFlags = listOf("mft-ab-test" to "mft", "if-mft-fullscreen-audio-player-android" to "enable")
    private val speedFlag = "android-release-audio-playback-speed"

    @After
    fun flagsOff() = (fullScreenFlags.map { it.first } + speedFlag).forEach { LDClient.setFlagValue(it, null) }

    private fun flagsOn(flags: List<Pair<String, String>>) = flags.forEach { LDClient.setFlagValue(it.first, LDValue.of(it.second)) }

    @Test
    @Config(qualifiers = "+large")
    fun aPlayingEpisodeInTheMiniPlayerOpensInTheFullScreenPlayerWhichSeeksSkipsPausesAndHides() {
        flagsOn(fullScreenFlags)
        val main = AppHost.launchLoggedIn()
        val audio = playEpisode(main, "Morning Briefing")
        assertTrue(idle { audio.playbackState.value == AudioPlayerState.PLAYING })
        assertTrue(idle { "Morning Briefing" in texts(main) && label(main, "Pause audio") != null })
        assertTrue(AppHost.backend!!.requests.contains("GET /v1/audio/600.wav"))
        // the media notification opens the app
        val notification = shadowOf(main.getSystemService(NotificationManager::class.java)).allNotifications.single { it.channelId == "audio_channel_id" }
        assertEquals(StarterActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
        tap(main, "Pause audio")
        assertTrue(idle { label(main, "Play audio") != null && audio.playbackState.value != AudioPlayerState.PLAYING })
        // a tap on the mini player opens the full-screen player on the same playback, which its seek bar moves
        openFullScreen(main)
        seek(main, 300_000f)
        assertTrue(idle { audio.currentPosition.value == 300_000L })
        // its buttons: the navbar's chevron, then skip back, play/pause and skip forward (15 s)
        val buttons = nodes(main, FULL_SCREEN).filter { SemanticsActions.OnClick in it.config }
        buttons[3].click()
        assertTrue(idle { audio.currentPosition.value == 315_000L })
        buttons[1].click()
        assertTrue(idle { audio.currentPosition.value == 300_000L })
        tap(main, "Play podcast", FULL_SCREEN)
        assertTrue(idle { label(main, "Pause podcast", FULL_SCREEN) != null && audio.playbackState.value == AudioPlayerState.PLAYING })
        tap(main, "Pause podcast", FULL_SCREEN)
        assertTrue(idle { label(main, "Play podcast", FULL_SCREEN) != null && audio.playbackState.value != AudioPlayerState.PLAYING })
        // the navbar's chevron hides it
        buttons[0].click()
        assertTrue(idle { texts(main, FULL_SCREEN).isEmpty() && audio.playbackState.value != AudioPlayerState.PLAYING })
    }

    @Test
    @Config(qualifiers = "+large")
    fun withTheFullScreenFlagOffATapOnTheMiniPlayerOpensNoPlayer() {
        flagsOn(fullScreenFlags.take(1))
        val main = AppHost.launchLoggedIn()
        val audio = playEpisode(main, "Morning Briefing")
        assertTrue(idle { "Morning Briefing" in texts(main) })
        nodes(main).first { "Morning Briefing" in textsOf(it) }.click()
        idle { true }
        assertTrue(texts(main, FULL_SCREEN).isEmpty() && audio.isVisible().value == false)
    }

    @Test
    @Config(qualifiers = "+large")
    fun theSpeedPickedInTheFullScreenPlayerAndTheListeningPositionAreKeptForTheNextPlay() {
        // the speed button shows, and the stored speed is read back, only while the playback-speed feature flag is on
        flagsOn(fullScreenFlags)
        LDClient.setFlagValue(speedFlag, LDValue.of(true))
        val main = AppHost.launchLoggedIn()
        AppHost.pickProfile(main, "Anna")
        val audio = playEpisode(main, "Morning Briefing")
        assertTrue(idle { audio.playbackState.value == AudioPlayerState.PLAYING })
        tap(main, "Pause audio")
        openFullScreen(main)
        val hits = { SendGA.getTracker(SendGA.TrackerName.APP_UNSAMPLED_TRACKER).hits.flatMap { it.values } }
        // the options sheet: closed without a pick, then a speed picked
        val close = { sheetNode { "Close" in it.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() } } }
        val option = { sheetNode { "1.5x" in textsOf(it) } }
        tapText(main, "Speed 1x")
        assertTrue(AppHost.runTasksUntil { close() != null })
        close()!!.click()
        assertTrue(AppHost.runTasksUntil { option() == null && "SpeedSelectorDismissed" in hits() })
        tapText(main, "Speed 1x")
        assertTrue(AppHost.runTasksUntil { option() != null })
        option()!!.click()
        assertTrue(AppHost.runTasksUntil { option() == null && "Speed 1.5x" in texts(main, FULL_SCREEN) })
        assertTrue("SpeedSelected" in hits() && app().mediaSession!!.player.playbackParameters.speed == 1.5f)
        seek(main, 300_000f)
        assertTrue(idle { audio.currentPosition.value == 300_000L })
        tap(main, "Close podcast")
        assertTrue(idle { audio.mediaMetadata.value == null && nodes(main).isEmpty() })
        playEpisode(main, "Morning Briefing")
        assertTrue(idle { audio.playbackState.value == AudioPlayerState.PLAYING && audio.currentPosition.value!! >= 300_000L })
        assertEquals(ListeningSpeedOption.SPEED_1_5, audio.listeningSpeed.value)
        assertEquals(1.5f, app().mediaSession!!.player.playbackParameters.speed)
    }

    @Test
    fun finishingAnEpisodeMovesToTheNextAudioOfTheQueue() {
        val main = AppHost.launchLoggedIn()
        playEpisode(main, "Evening Recap", 1)
        // the 20-second episode plays to its end; the queue's next audio is article a1's, titled by its issue
        assertTrue(idle(30000) { "Dagens Nyheter Demo 2026-01-05" in texts(main) })
        assertTrue(AppHost.backend!!.requests.contains("POST /v1/playlist/suggested/v1"))
    }

    /** Runs the main looper and the clock (the player's and the cells' bindings run by it) until [done]. */
    private fun idle(timeoutMs: Long = 15000, done: () -> Boolean) =
        AppHost.idleUntil(timeoutMs) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); done() }

    /** Opens the Explore tab, scrolls the podcast carousel to [position] and taps the play button of the episode cell titled [title]. */
    private fun playEpisode(main: MainPagerActivity, title: String, position: Int = 0): AudioViewModel {
        openExplore(main)
        var text: TextView? = null
        // the podcasts' section may lie below the fold of a tablet's page: its list scrolled down, as a user scrolls
        idle {
            text = textView(main.window.decorView, "Morning Briefing")
            if (text == null) scrollPage(main.window.decorView)
            text != null
        }
        generateSequence(text!!.parent) { it.parent }.filterIsInstance<RecyclerView>().first().scrollToPosition(position)
        idle { text = textView(main.window.decorView, title); text != null }
        AppHost.find(text!!.parent as ViewGroup, ImageView::class.java)!!.performClick()
        return ViewModelProvider(main)[AudioViewModel::class.java]
    }

    private fun scrollPage(view: View) {
        if (view is RecyclerView && view.id == R.id.context_recycler_view && view.isShown) view.scrollToPosition(view.adapter!!.itemCount - 1)
        if (view is ViewGroup) for (i in 0 until view.childCount) scrollPage(view.getChildAt(i))
    }

    private fun textView(view: View, text: String): TextView? {
        if (view is TextView && view.isShown && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) textView(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /** The semantics nodes, merged as a tap finds them, of the main screen's player [id] while it shows. */
    private fun nodes(main: MainPagerActivity, id: Int = R.id.main_mini_audio_player): List<SemanticsNode> {
        val player = main.findViewById<ComposeView>(id)!!
        if (!player.isShown) return emptyList()
        return (player.getChildAt(0) as? RootForTest)?.semanticsOwner?.getAllSemanticsNodes(true) ?: emptyList()
    }

    private fun SemanticsNode.click() = config[SemanticsActions.OnClick].action!!.invoke()

    private fun textsOf(node: SemanticsNode) = node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text }

    private fun texts(main: MainPagerActivity, id: Int = R.id.main_mini_audio_player): List<String> = nodes(main, id).flatMap { textsOf(it) }

    private fun label(main: MainPagerActivity, description: String, id: Int = R.id.main_mini_audio_player): SemanticsNode? =
        nodes(main, id).firstOrNull { description in it.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() } }

    /** Taps the button described as [description] of the player [id] (the mini player's by default). */
    private fun tap(main: MainPagerActivity, description: String, id: Int = R.id.main_mini_audio_player) {
        idle { label(main, description, id) != null }
        label(main, description, id)!!.click()
        idle { true }
    }

    /** Taps the full-screen player's control that reads [text]. */
    private fun tapText(main: MainPagerActivity, text: String) {
        idle { nodes(main, FULL_SCREEN).any { text in textsOf(it) && SemanticsActions.OnClick in it.config } }
        nodes(main, FULL_SCREEN).first { text in textsOf(it) && SemanticsActions.OnClick in it.config }.click()
    }

    /** Taps the mini player; the full-screen player opens, titled by the episode. */
    private fun openFullScreen(main: MainPagerActivity) {
        nodes(main).first { "Morning Briefing" in textsOf(it) }.click()
        assertTrue(idle { "Morning Briefing" in texts(main, FULL_SCREEN) })
    }

    /** Drags the full-screen player's seek bar to [positionMs]. */
    private fun seek(main: MainPagerActivity, positionMs: Float) {
        nodes(main, FULL_SCREEN).first { SemanticsActions.SetProgress in it.config }.config[SemanticsActions.SetProgress].action!!.invoke(positionMs)
    }

    /** The clickable node of a shown sheet (a dialog's Compose view) that [matches]. */
    private fun sheetNode(matches: (SemanticsNode) -> Boolean): SemanticsNode? =
        ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { all(it.window!!.decorView) }.filterIsInstance<RootForTest>()
            .flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }.firstOrNull { SemanticsActions.OnClick in it.config && matches(it) }

    private fun app() = RuntimeEnvironment.getApplication() as HostApplication

    private companion object {
        val FULL_SCREEN = R.id.main_fullscreen_audio_player
    }
}
