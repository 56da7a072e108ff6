package com.pelmeza.client.audio.mediaplayer

import android.content.ComponentName
import android.content.Context
import android.os.Bundle

import androidx.media3.common.PlaybackException
import androidx.media3.session.U6_2
import androidx.media3.session.y_2

import b1.G_2
import b1.O_2
import b1.w_2

import com.google.common.util.concurrent.l_2
import com.google.common.util.concurrent.o_2
import com.pelmeza.client.audio.AudioMediaItems
import com.pelmeza.client.audio.AudioStateHolder
import com.pelmeza.client.audio.CurrentAudio
import com.pelmeza.client.audio.models.ListeningSpeedOption
import com.pelmeza.client.audio.nextaudiorepository.NextAudioRepository
import com.pelmeza.client.audio.nextaudiorepository.NextAudioSource
import com.pelmeza.client.audio.nextaudiorepository.NextPlaylistRepository
import com.pelmeza.client.utils.ErrorReporter
import com.pelmeza.client.utils.ExceptionHandlers

import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.Job
import kotlinx.coroutines.K_2
import kotlinx.coroutines.L_2
import kotlinx.coroutines.X_2
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AudioController(context: Context) : PlaybackController {
    private val executorService: Executor = o_2.a()
    private val scope =
        L_2.b() + K_2(
            AudioController::class.java.simpleName
        ) + ExceptionHandlers.createExceptionHandler()
    private var audioPlayerListener: PlaybackController.PlaybackListener? = null
    private val lastPositionUpdateJob = AtomicReference<Job>(null)
    private val controllerFuture: l_2<y_2> = y_2
        .a_2(
            context,
            U6_2(
                context, ComponentName(context, PlaybackService::class.java)
            )
        ).b()
    private var mediaController: y_2? = null
    private var audioRepository: NextAudioSource? = null

    init {
        controllerFuture.addListener({
            val controller = controllerFuture.get()
            mediaController = controller
            controller?.A(PlayerListener())
        }, executorService)
    }

    inner class PlayerListener : G_2.d_2 {
        /**
         * Cancels the previous position update job and starts a new one that,
         * while the player was playing when it started, reports the position
         * every second and the saved position every 15 seconds.
         */
        private fun refreshUpdatePositionJob(controller: y_2) {
            val isPlaying = controller.A0()
            var secondsPassed = 0

            val newJob = scope.launch(X_2.b()) {
                while (isPlaying) {
                    delay(1000)
                    updatePosition(controller)
                    secondsPassed++
                    if (secondsPassed % 15 == 0) {
                        updateSavedPosition(controller)
                    }
                }
            }
            lastPositionUpdateJob.getAndSet(newJob)?.cancel()
        }

        private fun updatePosition(controller: y_2) {
            scope.launch {
                audioPlayerListener?.onProgressChanged(controller.Q0())
            }
        }

        private fun updateSavedPosition(controller: y_2) {
            scope.launch {
                audioPlayerListener?.onPlaybackStarted(controller)
            }
        }

        private fun fetchMediaItems(controller: y_2, currentMediaItem: w_2) {
            scope.launch {
                val playlist = audioRepository?.fetchNext(currentMediaItem)
                playlist?.let {
                    controller.H0(it)
                    audioPlayerListener?.onPlaybackStopped(controller)
                }
            }
        }

        override fun G(playbackState: Int) {
            when (playbackState) {
                // ended
                4 -> {
                    audioPlayerListener?.onStateChanged(AudioPlayerState.ENDED)
                }

                // idle
                1 -> {
                    audioPlayerListener?.onStateChanged(AudioPlayerState.IDLE)
                }
            }
            mediaController?.let {
                refreshUpdatePositionJob(it)
            }
            super.G(playbackState)
        }

        override fun T(error: PlaybackException) {
            audioPlayerListener?.onStateChanged(AudioPlayerState.ERROR)
            super.T(error)
        }

        override fun X(oldPosition: G_2.e_2, newPosition: G_2.e_2, reason: Int) {
            audioPlayerListener?.onProgressChanged(newPosition.g)
            super.X(oldPosition, newPosition, reason)
        }

        override fun c0(isLoading: Boolean) {
            audioPlayerListener?.onStateChanged(
                if (isLoading) AudioPlayerState.LOADING else {
                    mediaController?.let {
                        if (it.A0()) AudioPlayerState.PLAYING else AudioPlayerState.IDLE
                    } ?: AudioPlayerState.IDLE
                }
            )
            super.c0(isLoading)
        }

        override fun d0(timeline: O_2, reason: Int) {
            super.d0(timeline, reason)
            // timeline changed because the source was updated
            if (reason == 1) {
                mediaController?.let {
                    // skip while the duration is still unset
                    if (it.getDuration() != -9223372036854775807L) {
                        audioPlayerListener?.onPositionDiscontinuity(
                            it.getDuration(), it
                        )
                    }
                }
            }
        }

        override fun e0(mediaItem: w_2?, reason: Int) {
            super.e0(mediaItem, reason)
            val controller = mediaController
            if (controller != null && mediaItem != null) {
                if (!controller.R()) {
                    fetchMediaItems(controller, mediaItem)
                }
                AudioStateHolder.instance.setCurrentAudio(
                    CurrentAudio(
                        mediaId = getCurrentMediaId(),
                        isPlaying = mediaController?.A0() == true
                    )
                )
                audioPlayerListener?.onMediaItemChanged(controller)
            }
        }

        override fun u0(isPlaying: Boolean) {
            AudioStateHolder.instance.setCurrentAudio(
                CurrentAudio(
                    mediaId = getCurrentMediaId(),
                    isPlaying = isPlaying
                )
            )
            audioPlayerListener?.onStateChanged(
                if (isPlaying) AudioPlayerState.PLAYING else AudioPlayerState.PAUSED
            )
            super.u0(isPlaying)
        }
    }

    private fun getLastIndex(mediaController: y_2): Int {
        return mediaController.a1() - 1
    }

    private fun seekToLastItem() {
        mediaController?.let {
            if (it.R()) {
                it.I(it.b1(), it.a1())
            }
        }
    }

    private fun playMediaItem(track: w_2) {
        mediaController?.let {
            it.V0(track)
            it.e0(getLastIndex(it), 0L)
        }
    }

    override fun play() {
        mediaController?.j1(PlaybackService.playCommand(), Bundle.EMPTY)
    }

    override fun setListeningSpeed(listeningSpeed: ListeningSpeedOption) {
        mediaController?.e(listeningSpeed.speed)
    }

    override fun pause() {
        mediaController?.j1(PlaybackService.pauseCommand(), Bundle.EMPTY)
    }

    override fun closeConnection() {
        mediaController?.stop()
        mediaController?.v()
        audioRepository = null
        AudioStateHolder.instance.clear()
    }

    override fun addListener(listener: PlaybackController.PlaybackListener) {
        audioPlayerListener = listener

    }

    private fun setAndPlayItem(track: w_2) {
        mediaController?.let {
            it.k1(track)
            it.l()
            it.n()
        }

    }

    override fun skipForward() {
        mediaController?.j1(PlaybackService.skipForwardCommand(), Bundle.EMPTY)
    }

    override fun load(item: w_2, nextAudioRepository: NextAudioRepository) {
        val controller = mediaController ?: return
        audioRepository = nextAudioRepository
        if (controller.a1() == 0) {
            setAndPlayItem(item)
        } else {
            seekToLastItem()
            playMediaItem(track =   item)
        }
    }

    override fun setPlaylist(nextPlaylistRepository: NextPlaylistRepository) {
        val controller = mediaController ?: return
        audioRepository = nextPlaylistRepository
        scope.launch(block = AudioControllerSetPlaylistClosure(nextPlaylistRepository, controller))
    }

    override fun skipBack() {
        mediaController?.j1(PlaybackService.skipBackCommand(), Bundle.EMPTY)
    }

    override fun stop() {
        ErrorReporter.report()
        mediaController?.let { controller ->
            if (controller.A0()) {
                controller.pause()
            } else {
                controller.n()
            }
        }
    }

    override fun seekTo(position: Long) {
        mediaController?.j1(PlaybackService.seekToCommand().apply {
            c.putLong("positionInMs", position)
        }, Bundle.EMPTY)
    }

    fun getCurrentMediaId(): String? {
        return if (audioRepository is NextPlaylistRepository) {
            (audioRepository as NextPlaylistRepository).playlistId()
        } else {
            val currentAudio = AudioMediaItems.audioMediaType(mediaController?.d())

            currentAudio?.id
        }
    }

}
