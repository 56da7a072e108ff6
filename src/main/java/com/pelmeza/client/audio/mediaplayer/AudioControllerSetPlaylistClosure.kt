/*
 * Suspend function run on a coroutine scope that fetches a playlist from the repository, then
 * swaps it into the media controller's queue and starts playback.
 */
package com.pelmeza.client.audio.mediaplayer

import androidx.media3.session.MediaController
import com.pelmeza.client.audio.nextaudiorepository.NextPlaylistRepository
import kotlinx.coroutines.CoroutineScope

internal class AudioControllerSetPlaylistClosure(
    private val playlistRepository: NextPlaylistRepository,
    private val mediaController: MediaController,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val playlist = playlistRepository.fetchPlaylist(null)

        // Clearing first makes the fetched playlist replace the current queue rather than extend
        // it.
        mediaController.clearMediaItems()
        mediaController.addMediaItems(playlist)
        mediaController.prepare()
        mediaController.play()
    }
}
