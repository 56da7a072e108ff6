package com.pelmeza.client.audio

import android.net.Uri
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.media2.common.MediaMetadata
import androidx.media2.common.SessionPlayer
import androidx.media2.session.MediaSession
import androidx.media2.session.MediaSessionService
import androidx.media2.session.SessionCommand
import androidx.media2.session.SessionCommandGroup
import androidx.media2.session.SessionResult
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ext.media2.DefaultMediaItemConverter
import com.google.android.exoplayer2.ext.media2.SessionPlayerConnector
import com.pelmeza.client.Track
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Media2 session service playing podcast episodes and article audio with ExoPlayer.
 * [RealQueuedMediaController] connects to it; session commands are carried out on the main thread.
 */
class PelmezaAudioService : MediaSessionService() {

    companion object {
        private const val SKIP_INCREMENT_MS = 15_000L

        /** Custom command that prepares the player. */
        val customCommand = SessionCommand("PelmezaAudioService.PREPARE", null)

        fun prepareCommand(): SessionCommand = customCommand
    }

    lateinit var exoPlayer: Player
        private set

    var mediaId: String? = null

    var audioMediaType: AudioMediaType? = null

    private val serviceScope = MainScope()
    private lateinit var session: MediaSession
    private lateinit var notificationHelper: PelmezaAudioServiceNotificationHelper

    override fun onCreate() {
        super.onCreate()
        notificationHelper = PelmezaAudioServiceNotificationHelper(this)
        val player = SimpleExoPlayer.Builder(this).build()
        exoPlayer = player
        session = createSession(SessionPlayerConnector(player, AudioMediaItemConverter()))
    }

    override fun onGetSession(controllerInfo: MediaSession.ControllerInfo): MediaSession = session

    override fun onUpdateNotification(session: MediaSession): MediaSessionService.MediaNotification =
        notificationHelper.buildNotification(audioMediaType?.publisher, session)

    override fun onDestroy() {
        session.close()
        exoPlayer.release()
        notificationHelper.cancelNotification()
        serviceScope.cancel()
        super.onDestroy()
    }

    internal fun forwardTrackSkip(type: Track.AudioPlaybackTracker.SkipEventType) {
        val trackable = audioMediaType?.toAudioTrackable() ?: return
        Track.AudioPlaybackTracker.trackSkip(type, trackable)
    }

    fun seekForward() {
        val target = exoPlayer.currentPosition + SKIP_INCREMENT_MS
        val duration = exoPlayer.duration
        exoPlayer.seekTo(if (duration > 0L) minOf(target, duration) else target)
    }

    fun seekBack() {
        exoPlayer.seekTo(maxOf(0L, exoPlayer.currentPosition - SKIP_INCREMENT_MS))
    }

    private fun postToMain(block: () -> Unit) {
        serviceScope.launch(block = PelmezaAudioServicePostToMainClosure(block))
    }

    private fun createSession(player: SessionPlayer): MediaSession =
        MediaSession.Builder(this, player)
            .setSessionCallback(ContextCompat.getMainExecutor(this), object : MediaSession.SessionCallback() {

                override fun onConnect(
                    session: MediaSession,
                    controller: MediaSession.ControllerInfo
                ): SessionCommandGroup? {
                    val commands = super.onConnect(session, controller) ?: return null
                    PlayableState.connectToSession()
                    return SessionCommandGroup.Builder(commands).addCommand(customCommand).build()
                }

                override fun onDisconnected(session: MediaSession, controller: MediaSession.ControllerInfo) {
                    postToMain(PelmezaAudioServiceCreateSessionOnDisconnectedClosure1x1(this@PelmezaAudioService))
                }

                override fun onCustomCommand(
                    session: MediaSession,
                    controller: MediaSession.ControllerInfo,
                    customCommand: SessionCommand,
                    args: Bundle?
                ): SessionResult {
                    postToMain(PelmezaAudioServiceCreateSessionOnCustomCommandClosure1x1(customCommand, this@PelmezaAudioService))
                    return SessionResult(SessionResult.RESULT_SUCCESS, null)
                }

                override fun onSetMediaUri(
                    session: MediaSession,
                    controller: MediaSession.ControllerInfo,
                    uri: Uri,
                    extras: Bundle?
                ): Int {
                    postToMain(PelmezaAudioServiceCreateSessionOnSetMediaUriClosure1x1(this@PelmezaAudioService, extras, uri))
                    return SessionResult.RESULT_SUCCESS
                }

                override fun onFastForward(session: MediaSession, controller: MediaSession.ControllerInfo): Int {
                    postToMain(PelmezaAudioServiceCreateSessionOnFastForwardClosure1x1(this@PelmezaAudioService))
                    return SessionResult.RESULT_SUCCESS
                }

                override fun onRewind(session: MediaSession, controller: MediaSession.ControllerInfo): Int {
                    postToMain(PelmezaAudioServiceCreateSessionOnRewindClosure1x1(this@PelmezaAudioService))
                    return SessionResult.RESULT_SUCCESS
                }

                override fun onSkipForward(session: MediaSession, controller: MediaSession.ControllerInfo): Int {
                    postToMain(PelmezaAudioServiceCreateSessionOnSkipForwardClosure1x1(this@PelmezaAudioService))
                    return SessionResult.RESULT_SUCCESS
                }

                override fun onSkipBackward(session: MediaSession, controller: MediaSession.ControllerInfo): Int {
                    postToMain(PelmezaAudioServiceCreateSessionOnSkipBackwardClosure1x1(this@PelmezaAudioService))
                    return SessionResult.RESULT_SUCCESS
                }
            })
            .build()

    /**
     * Adds the audio url, duration, show and played content to the media2 metadata, which [MediaItemUtils] reads.
     */
    private inner class AudioMediaItemConverter : DefaultMediaItemConverter() {
        override fun getMetadata(exoPlayerMediaItem: MediaItem): MediaMetadata {
            val builder = MediaMetadata.Builder(super.getMetadata(exoPlayerMediaItem))
            exoPlayerMediaItem.playbackProperties?.uri?.let {
                builder.putString(MediaMetadata.METADATA_KEY_MEDIA_URI, it.toString())
            }
            audioMediaType?.let { content ->
                // durations of the audio content are given in seconds
                content.duration?.let { builder.putLong(MediaMetadata.METADATA_KEY_DURATION, it * 1000L) }
                content.publisher?.let { builder.putString(MediaMetadata.METADATA_KEY_ARTIST, it) }
                builder.setExtras(Bundle().apply { putParcelable(MediaItemUtils.EXTRA_CONTENT, content) })
            }
            return builder.build()
        }
    }
}
