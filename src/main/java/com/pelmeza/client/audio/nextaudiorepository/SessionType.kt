package com.pelmeza.client.audio.nextaudiorepository

/**
 * Kind of audio session; the names match the audio type stored in media extras ("PelmezaAudioService.TYPE").
 */
enum class SessionType {
    PODCAST, ARTICLE
}
