package com.pelmeza.client.audio.mediadatabaserepository

import androidx.media3.common.MediaItem
import com.pelmeza.client.audio.models.AudioListeningProgress
import com.pelmeza.client.audio.models.ListeningSpeedOption

/** The listening progress and speed kept per profile in the database. */
interface AudioMediaDatabase {
    suspend fun getAudioListeningProgress(mediaItemUrl: String?): AudioListeningProgress?

    /** The position to resume from for a stored progress of an item of the given duration. */
    fun saveProgress(audioListeningProgress: AudioListeningProgress, duration: Long): Long

    suspend fun getAudioListeningSpeed(): ListeningSpeedOption

    suspend fun saveAudioListeningProgress(mediaItem: MediaItem?, currentPosition: Long?, duration: Long?)

    suspend fun saveAudioListeningSpeed(listeningSpeed: ListeningSpeedOption)

    suspend fun removeAudioListeningProgress(mediaItem: MediaItem?)
}
