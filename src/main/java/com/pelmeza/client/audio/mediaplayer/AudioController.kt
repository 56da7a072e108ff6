/*
 * Connects to the playback service through a MediaController that is built asynchronously, and
 * turns its player callbacks into PlaybackListener events and AudioStateHolder updates. Every
 * command is ignored until the controller future completes and sets mediaController. While the
 * player is playing, a coroutine reports the position every second. When the last queued item
 * becomes current, more items are fetched from the current NextAudioSource and appended to the
 * queue. load and loadPlaylist choose that source, and closeConnection drops it together with the
 * queue and the shared state.
 */
package com.pelmeza.client.audio.mediaplayer

import android.content.ComponentName
import android.content.Context
import android.os.Bundle

import androidx.media3.common.PlaybackException
import androidx.media3.session.SessionCommand
import androidx.media3.session.SessionToken
import androidx.media3.session.MediaController

import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.MediaItem

import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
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
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

class AudioController(context: Context) : PlaybackController {
    /**
     * The direct executor runs the future's listener on whichever thread completes the future,
     * with no extra hop.
     */
    private val executorService: Executor = MoreExecutors.directExecutor()
    private val scope =
        MainScope() + CoroutineName(
            AudioController::class.java.simpleName
        ) + ExceptionHandlers.createExceptionHandler()
    private var audioPlayerListener: PlaybackController.PlaybackListener? = null
    /**
     * Holds the single live polling job, so starting a new one can atomically replace and cancel
     * the previous one.
     */
    private val lastPositionUpdateJob = AtomicReference<Job>(null)
    private val controllerFuture: ListenableFuture<MediaController> = MediaController
        .Builder(
            context,
            SessionToken(
                context, ComponentName(context, PlaybackService::class.java)
            )
        ).buildAsync()
    /**
     * Stays null until the future's listener runs; public commands use safe calls or return early,
     * so calls made before connection are silently dropped.
     */
    private var mediaController: MediaController? = null
    /**
     * Set by load or loadPlaylist and cleared by closeConnection; it supplies follow-up items and
     * also decides what getCurrentMediaId returns.
     */
    private var audioRepository: NextAudioSource? = null

    init {
        controllerFuture.addListener({
            // The listener only runs once the future is done, so get() returns at once instead of
            // blocking.
            val controller = controllerFuture.get()
            mediaController = controller
            controller?.addListener(PlayerListener())
        }, executorService)
    }

    inner class PlayerListener : Player.Listener {
        /**
         * Cancels the previous position update job and starts a new one that,
         * while the player was playing when it started, reports the position
         * every second and the saved position every 15 seconds.
         */
        private fun refreshUpdatePositionJob(controller: MediaController) {
            // This is read once and the loop never re-reads it, so a job started while paused
            // returns immediately, and a running loop ends only when a later call cancels it.
            val isPlaying = controller.isPlaying()
            var secondsPassed = 0

            // delay is a cancellation point, so cancelling the job stops the loop between
            // one-second ticks.
            val newJob = scope.launch(Dispatchers.IO) {
                while (isPlaying) {
                    delay(1000)
                    updatePosition(controller)
                    secondsPassed++
                    if (secondsPassed % 15 == 0) {
                        updateSavedPosition(controller)
                    }
                }
            }
            // The new job is stored before the old one is cancelled, so at most one polling loop
            // survives each refresh.
            lastPositionUpdateJob.getAndSet(newJob)?.cancel()
        }

        private fun updatePosition(controller: MediaController) {
            // Hops from the IO loop back to MainScope's main dispatcher before calling the
            // listener.
            scope.launch {
                audioPlayerListener?.onProgressChanged(controller.getCurrentPosition())
            }
        }

        private fun updateSavedPosition(controller: MediaController) {
            scope.launch {
                audioPlayerListener?.onPlaybackStarted(controller)
            }
        }

        private fun fetchMediaItems(controller: MediaController, currentMediaItem: MediaItem) {
            scope.launch {
                // A null repository or a null result leaves the queue unchanged; otherwise the
                // items are appended after the existing ones.
                val playlist = audioRepository?.fetchNext(currentMediaItem)
                playlist?.let {
                    controller.addMediaItems(it)
                    audioPlayerListener?.onPlaybackStopped(controller)
                }
            }
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            // Only STATE_ENDED (4) and STATE_IDLE (1) emit a state; buffering and ready fall
            // through, and their state comes from the loading and playing callbacks.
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
            // Restarting the job on every state change keeps polling in step with the current
            // isPlaying value.
            mediaController?.let {
                refreshUpdatePositionJob(it)
            }
            super.onPlaybackStateChanged(playbackState)
        }

        override fun onPlayerError(error: PlaybackException) {
            audioPlayerListener?.onStateChanged(AudioPlayerState.ERROR)
            super.onPlayerError(error)
        }

        override fun onPositionDiscontinuity(oldPosition: Player.PositionInfo, newPosition: Player.PositionInfo, reason: Int) {
            // Seeks and other jumps are reported at once instead of waiting for the next
            // one-second tick.
            audioPlayerListener?.onProgressChanged(newPosition.positionMs)
            super.onPositionDiscontinuity(oldPosition, newPosition, reason)
        }

        override fun onIsLoadingChanged(isLoading: Boolean) {
            audioPlayerListener?.onStateChanged(
                if (isLoading) AudioPlayerState.LOADING else {
                    // When loading finishes while paused, this reports IDLE rather than PAUSED.
                    mediaController?.let {
                        if (it.isPlaying()) AudioPlayerState.PLAYING else AudioPlayerState.IDLE
                    } ?: AudioPlayerState.IDLE
                }
            )
            super.onIsLoadingChanged(isLoading)
        }

        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
            super.onTimelineChanged(timeline, reason)
            // timeline changed because the source was updated
            if (reason == 1) {
                mediaController?.let {
                    // skip while the duration is still unset
                    if (it.getDuration() != -9223372036854775807L) {
                        // The duration is passed as the first argument once the source update
                        // makes it known.
                        audioPlayerListener?.onPositionDiscontinuity(
                            it.getDuration(), it
                        )
                    }
                }
            }
        }

        override fun onMediaItemTransition(mediaItem: MediaItem?, reason: Int) {
            super.onMediaItemTransition(mediaItem, reason)
            val controller = mediaController
            if (controller != null && mediaItem != null) {
                // Prefetches when the new item is the last one in the queue; for example, in a
                // queue of 3, moving to index 2 triggers a fetch.
                if (!controller.hasNextMediaItem()) {
                    fetchMediaItems(controller, mediaItem)
                }
                AudioStateHolder.setCurrentAudio(
                    CurrentAudio(
                        id = getCurrentMediaId(),
                        isPlaying = mediaController?.isPlaying() == true
                    )
                )
                audioPlayerListener?.onMediaItemChanged(controller)
            }
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) {
            // For playlists the id is the playlist id, not the item id, so every track in a
            // playlist shares one id.
            AudioStateHolder.setCurrentAudio(
                CurrentAudio(
                    id = getCurrentMediaId(),
                    isPlaying = isPlaying
                )
            )
            audioPlayerListener?.onStateChanged(
                if (isPlaying) AudioPlayerState.PLAYING else AudioPlayerState.PAUSED
            )
            mediaController?.let {
                refreshUpdatePositionJob(it)
            }
            super.onIsPlayingChanged(isPlaying)
        }
    }

    private fun getLastIndex(mediaController: MediaController): Int {
        // Gives -1 for an empty queue.
        return mediaController.getMediaItemCount() - 1
    }

    /**
     * Despite its name, this removes every item after the current one; for example, with 5 items
     * and index 1 current, the next index is 2, and range [2, 5) is removed, leaving indices 0 and
     * 1.
     */
    private fun seekToLastItem() {
        mediaController?.let {
            if (it.hasNextMediaItem()) {
                it.removeMediaItems(it.getNextMediaItemIndex(), it.getMediaItemCount())
            }
        }
    }

    /**
     * Relies on seekToLastItem having trimmed the queue, so the appended track lands right after
     * the current one and playback jumps to its start.
     */
    private fun playMediaItem(track: MediaItem) {
        mediaController?.let {
            it.addMediaItem(track)
            it.seekTo(getLastIndex(it), 0L)
        }
    }

    override fun play() {
        mediaController?.play()
    }

    override fun setListeningSpeed(listeningSpeed: ListeningSpeedOption) {
        mediaController?.setPlaybackSpeed(listeningSpeed.speed)
    }

    override fun pause() {
        mediaController?.pause()
    }

    override fun closeConnection() {
        // The queue is stopped and cleared, and the source is dropped, so no later transition can
        // fetch more items.
        mediaController?.stop()
        mediaController?.clearMediaItems()
        audioRepository = null
        AudioStateHolder.clear()
    }

    override fun addListener(listener: PlaybackController.PlaybackListener) {
        audioPlayerListener = listener

    }

    private fun setAndPlayItem(track: MediaItem) {
        mediaController?.let {
            // Replaces the whole queue with one item; prepare is needed before play can start from
            // the idle state.
            it.setMediaItem(track)
            it.prepare()
            it.play()
        }

    }

    override fun skipForward() {
        mediaController?.sendCustomCommand(PlaybackService.commandFastForward, Bundle.EMPTY)
    }

    override fun load(item: MediaItem, nextAudioRepository: NextAudioRepository) {
        val controller = mediaController ?: return
        audioRepository = nextAudioRepository
        // For an empty queue, the item is set, prepared and played; otherwise the upcoming items
        // are dropped and the new track is appended and jumped to, keeping earlier items behind
        // it.
        if (controller.getMediaItemCount() == 0) {
            setAndPlayItem(item)
        } else {
            seekToLastItem()
            playMediaItem(track =   item)
        }
    }

    override fun loadPlaylist(nextPlaylistRepository: NextPlaylistRepository) {
        val controller = mediaController ?: return
        audioRepository = nextPlaylistRepository
        // The closure runs in the main scope with the repository and the controller captured at
        // call time.
        scope.launch(block = AudioControllerSetPlaylistClosure(nextPlaylistRepository, controller))
    }

    override fun skipBack() {
        mediaController?.sendCustomCommand(PlaybackService.commandRewind, Bundle.EMPTY)
    }

    override fun stop() {
        ErrorReporter.logDebug()
        // Despite its name, this toggles: it pauses while playing and resumes otherwise.
        mediaController?.let { controller ->
            if (controller.isPlaying()) {
                controller.pause()
            } else {
                controller.play()
            }
        }
    }

    override fun seekTo(position: Long) {
        // A new SessionCommand with the same custom action carries the position in its own extras
        // under "positionInMs"; the separate args bundle is left empty.
        mediaController?.sendCustomCommand(SessionCommand(PlaybackService.commandPlayToGivenPosition.customAction, Bundle()).apply {
            customExtras.putLong("positionInMs", position)
        }, Bundle.EMPTY)
    }

    fun getCurrentMediaId(): String? {
        // Playlists report their playlist id; otherwise the id is taken from the current media
        // item, and a null controller passes null into audioMediaType.
        return if (audioRepository is NextPlaylistRepository) {
            (audioRepository as NextPlaylistRepository).playlistId()
        } else {
            val currentAudio = AudioMediaItems.audioMediaType(mediaController?.getCurrentMediaItem())

            currentAudio?.id
        }
    }

}
