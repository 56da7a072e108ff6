package com.pelmeza.client.audio

import android.net.Uri
import android.os.Bundle
import androidx.media2.common.MediaItem
import androidx.media2.session.MediaController

/**
 * Connection to [PelmezaAudioService] that queues commands issued before the connection is established.
 */
interface QueuedMediaController {

    fun seekTo(positionInMs: Long)

    fun setMediaUriWhenConnected(uri: Uri, extras: Bundle)

    fun ensurePlayingWhenConnected()

    fun togglePlayPauseWhenConnected()

    fun skipForwardWhenConnected()

    fun skipBackwardWhenConnected()

    fun stopPlayback()

    fun resumePlayback()

    fun closeConnection()

    /** Notifications from the controller; called on the controller's background thread. */
    interface Callbacks {
        fun onConnected()

        fun onDisconnected()

        fun onError()

        fun onBufferingStateChanged(state: Int)

        fun onCurrentMediaItemChanged(controller: MediaController)

        fun onPlaylistChanged(controller: MediaController)

        fun onPeriodicUpdate(controller: MediaController)

        fun onPlayerStateChanged(state: PlayerState)

        fun onPositionChanged(positionInMs: Long)

        fun onPlaybackCompleted(mediaItem: MediaItem?)
    }
}
