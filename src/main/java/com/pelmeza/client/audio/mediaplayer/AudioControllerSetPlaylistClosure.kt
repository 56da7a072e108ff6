package com.pelmeza.client.audio.mediaplayer

import androidx.media3.session.y_2
import com.pelmeza.client.audio.nextaudiorepository.NextPlaylistRepository
import kotlinx.coroutines.CoroutineScope

internal class AudioControllerSetPlaylistClosure(
    private val playlistRepository: NextPlaylistRepository,
    private val mediaController: y_2,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val playlist = playlistRepository.fetchPlaylist(null)

        mediaController.v()
        mediaController.H0(playlist)
        mediaController.l()
        mediaController.n()
    }
}
