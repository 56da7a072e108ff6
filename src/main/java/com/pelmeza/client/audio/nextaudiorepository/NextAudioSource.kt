package com.pelmeza.client.audio.nextaudiorepository

import androidx.media3.common.MediaItem

/** Where the player gets the audio to queue after the given item (null: nothing more to play). */
interface NextAudioSource {

    suspend fun fetchNext(audio: MediaItem): List<MediaItem>?
}
