/*
 * Connects a media2 MediaController to PelmezaAudioService and forwards session events to
 * QueuedMediaController.Callbacks. Commands issued before the connection completes are queued and
 * replayed on the controller's single-thread executor once onConnected fires; after that they are
 * submitted straight to that executor. While the player reports playing, a coroutine reports the
 * position every second and hands the controller to onPeriodicUpdate every fifteen seconds, and
 * each state change cancels and replaces that coroutine. Construction and most public calls assert
 * the main thread, and closeConnection sets the closed flag that ends the polling loops before
 * closing the controller.
 */
package com.pelmeza.client.audio

import android.content.ComponentName
import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.media2.common.MediaItem
import androidx.media2.common.MediaMetadata
import androidx.media2.common.SessionPlayer
import androidx.media2.session.MediaController
import androidx.media2.session.SessionCommandGroup
import androidx.media2.session.SessionResult
import androidx.media2.session.SessionToken
import com.google.common.util.concurrent.ListenableFuture
import com.pelmeza.client.utils.ErrorReporter
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RealQueuedMediaController(
        private val context: Context,
        private val scope: CoroutineScope,
        private val callbacks: QueuedMediaController.Callbacks
) : QueuedMediaController {

    /** Delay between consecutive position notifications */
    private val positionNotificationDelay = 1000L

    /** Delay between consecutive periodic controller updates */
    private val progressChangesDebugDelay = 15000L

    /**
     * Set to true only in onConnected and never reset here, so after a disconnect it stays true;
     * whenConnected and onDisconnected use it to tell "not connected yet" apart from "connection
     * lost".
     */
    @Volatile
    private var connected = false
    private val isConnected get() = connected

    private fun setConnected(value: Boolean) {
        connected = value
    }

    // used for drainQueue, which is invoked from the mediacontroller callback, on a background thread created by executor, created in
    // controller init
    private val pendingCommands = ConcurrentLinkedQueue<(MediaController) -> Unit>()

    /**
     * One thread runs both the controller callbacks and every submitted command, so they execute
     * one at a time in submission order.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    @Volatile
    private var closed: Boolean = false
    private val controller: MediaController
    init {
        ErrorReporter.assertMainThread()
        if (closed) {
            throw IllegalStateException("QueuedMediaController can't be reused, create a new one!")
        }
        val sessionToken = SessionToken(
                context, ComponentName(context, PelmezaAudioService::class.java))
        // The connection is attempted asynchronously once the controller is built, and all
        // callbacks below arrive on executor rather than the main thread.
        controller = MediaController.Builder(context)
                .setSessionToken(sessionToken)
                .setControllerCallback(executor, object : MediaController.ControllerCallback() {

                    override fun onConnected(
                            controller: MediaController,
                            allowedCommands: SessionCommandGroup
                    ) {
                        super.onConnected(controller, allowedCommands)
                        // Set before draining, so any later whenConnected call that finds the
                        // controller not connected reports an error instead of queueing a block
                        // that nothing would drain.
                        setConnected(true)

                        // drain any queued up commands
                        drainQueue(controller)

                        // read current state
                        syncPlayerState(controller)
                        // The playlist is sent after the player state, and callbacks.onConnected
                        // fires last, so by then the listener has already received both.
                        notifyPlaylist(controller)

                        callbacks.onConnected()
                    }

                    // Re-syncing starts or cancels the polling job for the new state, then a fresh
                    // position is sent.
                    override fun onPlayerStateChanged(controller: MediaController, state: Int) {
                        super.onPlayerStateChanged(controller, state)
                        syncPlayerState(controller)
                        notifyPosition(controller)
                    }

                    override fun onSeekCompleted(controller: MediaController, position: Long) {
                        super.onSeekCompleted(controller, position)
                        notifyPosition(controller)
                    }

                    // The position is sent before the buffering state, so the listener sees the
                    // current position when it handles the buffering change.
                    override fun onBufferingStateChanged(controller: MediaController, item: MediaItem, state: Int) {
                        super.onBufferingStateChanged(controller, item, state)
                        notifyPosition(controller)
                        callbacks.onBufferingStateChanged(state)
                    }

                    override fun onPlaybackSpeedChanged(controller: MediaController, speed: Float) {
                        super.onPlaybackSpeedChanged(controller, speed)
                        notifyPosition(controller)
                    }

                    override fun onPlaylistChanged(controller: MediaController, list: List<MediaItem>?, metadata: MediaMetadata?) {
                        super.onPlaylistChanged(controller, list, metadata)
                        notifyPlaylist(controller)
                    }

                    override fun onCurrentMediaItemChanged(controller: MediaController, item: MediaItem?) {
                        super.onCurrentMediaItemChanged(controller, item)
                        callbacks.onCurrentMediaItemChanged(controller)
                        notifyPlaylist(controller)
                    }

                    // Holds at most one polling job. With three PLAYING notifications in a row,
                    // each one swaps in a new job and cancels the previous one, so only one pair
                    // of loops is ever active.
                    private val refreshJob = AtomicReference<Job?>(null)

                    private fun refreshUpdatePositionJob(
                            state: PlayerState,
                            controller: MediaController
                    ) {
                        val newJob =
                                if (state == PlayerState.PLAYER_STATE_PLAYING) {
                                    // The position loop is a child of the periodic loop, so
                                    // cancelling the stored parent job stops both; both loops also
                                    // end at their next check once closed is set.
                                    scope.launch(Dispatchers.IO) {
                                        launch {
                                            while (!isClosed) {
                                                // keep notifying position
                                                delay(positionNotificationDelay)
                                                notifyPosition(controller)
                                            }
                                        }
                                        while (!isClosed) {
                                            // periodically hand the controller to the callbacks
                                            delay(progressChangesDebugDelay)
                                            callbacks.onPeriodicUpdate(controller)
                                        }
                                    }
                                } else {
                                    null
                                }
                        // For any state other than playing, null is stored, which only cancels the
                        // running job.
                        refreshJob.getAndSet(newJob)?.cancel()
                    }

                    // Converts the media2 integer state with PlayerStateMapper before it reaches
                    // the polling logic and the callbacks.
                    private fun syncPlayerState(controller: MediaController) {
                        // monitor a state of the current playback so that the position is notified every second
                        val newState = PlayerStateMapper.toPlayerState(controller.playerState)
                        refreshUpdatePositionJob(newState, controller)
                        callbacks.onPlayerStateChanged(newState)
                    }

                    private fun notifyPosition(controller: MediaController) {
                        callbacks.onPositionChanged(controller.currentPosition)
                    }

                    private fun notifyPlaylist(controller: MediaController) {
                        callbacks.onPlaylistChanged(controller)
                    }

                    // If the connected flag was never set, the connection itself failed, so this
                    // is reported as an error rather than as a normal disconnect.
                    override fun onDisconnected(controller: MediaController) {
                        super.onDisconnected(controller)
                        if (!isConnected) {
                            ErrorReporter.reportError(IllegalStateException(
                                    "Disconnected without connect: This typically means " +
                                            "androidx.media2.session.MediaSessionServiceImplBase.MediaSessionServiceStub" +
                                            ".connect failed, which should never happen for us since we only connect to code under " +
                                            "our control"
                            ))
                            callbacks.onError()
                        } else {
                            callbacks.onDisconnected()
                        }
                    }

                    override fun onPlaybackCompleted(controller: MediaController) {
                        super.onPlaybackCompleted(controller)
                        callbacks.onPlaybackCompleted(controller.currentMediaItem)
                    }
                })
                .build()
    }

    private val isClosed get() = closed

    /**
     * There are three cases: if the controller is connected, the block is run on executor; if it
     * has never connected, the block is queued for drainQueue; if it connected once but is no
     * longer connected, onError is raised and the block is dropped.
     */
    private fun whenConnected(block: (MediaController) -> Unit) {
        ErrorReporter.assertMainThread()
        if (controller.isConnected) {
            executor.execute({ block(controller) })
        } else if (!isConnected) {
            pendingCommands.add(block)
        } else {
            callbacks.onError()
            ErrorReporter.reportError(IllegalStateException("Unexpectedly disconnected"))
        }
    }

    /**
     * Unlike the *WhenConnected methods, this calls the controller directly on the caller's
     * thread, with no queueing and no check of the result.
     */
    override fun seekTo(positionInMs: Long) {
        controller.seekTo(positionInMs)
    }

    override fun setMediaUriWhenConnected(uri: Uri, extras: Bundle) {
        ErrorReporter.assertMainThread()
        // If the call fails, disconnectedIsFine is false here, so a disconnect during this call is
        // passed to FutureAwaiter as a failure, unlike the skip and play commands.
        whenConnected({ c ->
            internalAwaitSuccess(c.setMediaUri(uri, extras),
                    "Could not set media uri to $uri, which we expect always will work", false)
        })
    }

    override fun ensurePlayingWhenConnected() {
        // The state is read when the block runs on executor, not when it is queued, so commands
        // queued earlier are already applied by then.
        whenConnected({ c -> if (c.playerState != SessionPlayer.PLAYER_STATE_PLAYING) prepareAndPlayController(c, "ensurePlaying()") })
    }

    override fun togglePlayPauseWhenConnected() {
        ErrorReporter.assertMainThread()
        // The choice between play and pause is made at execution time, using the state as it is
        // after any earlier queued commands.
        whenConnected ({
            if (it.playerState != SessionPlayer.PLAYER_STATE_PLAYING)
                prepareAndPlayController(it, "togglePlayPause()")
            else pauseController(it, "togglePlayPause() (state=${it.playerState})")
        })
    }

    override fun skipForwardWhenConnected() {
        whenConnected({ internalAwaitSuccess(it.skipForward(), "Could not skip forward", true) })
    }

    override fun skipBackwardWhenConnected() {
        whenConnected({ internalAwaitSuccess(it.skipBackward(), "Could not skip backward", true) })
    }

    override fun stopPlayback() {
        controller.pause()
    }

    override fun resumePlayback() {
        controller.play()
    }

    /**
     * The polling loops see the closed flag only after their current delay, so they may run one
     * more iteration after this call.
     */
    override fun closeConnection() {
        ErrorReporter.assertMainThread()
        closed = true
        controller.close()
    }

    /**
     * Passes callbacks.onError as the failure action; how the future is waited on, and when a
     * disconnect counts as a failure, are left to FutureAwaiter.
     */
    private fun internalAwaitSuccess(f: ListenableFuture<SessionResult>, message: String, disconnectedIsFine: Boolean) {
        FutureAwaiter.await(f, message, disconnectedIsFine, { callbacks.onError() })
    }

    /**
     * Polls until the queue is empty, so blocks added while draining are also run if they arrive
     * before the final poll returns null.
     */
    internal fun drainQueue(controller: MediaController) {
        ErrorReporter.assertBackgroundThread()
        while (true) {
            // method must not be called from ui thread!
            val toExecute = pendingCommands.poll() ?: return
            toExecute.invoke(controller)
        }
    }

    /**
     * The custom prepare command is sent and awaited before play is issued, so play is sent only
     * after prepare returns.
     */
    internal fun prepareAndPlayController(c: MediaController, action: String) {
        val prepareAwaiter = c.sendCustomCommand(PelmezaAudioService.prepareCommand(), null)
        internalAwaitSuccess(prepareAwaiter, "$action: Could not prepare", true)
        val playAwaiter = c.play()
        internalAwaitSuccess(playAwaiter, "$action: Could not play", true)
    }

    /**
     * Shares the awaiting and error path with the play and skip commands, with a disconnect passed
     * through as acceptable.
     */
    internal fun pauseController(c: MediaController, action: String) {
        val pauseAwaiter = c.pause()
        internalAwaitSuccess(pauseAwaiter, "$action: Could not pause", true)
    }
}
