package com.pelmeza.client.audio.nextaudiorepository

import androidx.media3.common.MediaItem

/**
 * A whole playlist to play from its start (a podcast's episodes, a suggested playlist); it also supplies the items
 * that follow as playback reaches its end.
 */
interface NextPlaylistRepository : NextAudioSource {

    /** The playlist's items after [after], or from its start when [after] is null. */
    suspend fun fetchPlaylist(after: MediaItem?): List<MediaItem>

    /** Id of the playlist, reported as the id of what plays. */
    fun playlistId(): String?

    override suspend fun fetchNext(audio: MediaItem): List<MediaItem>? = fetchPlaylist(audio)
}
