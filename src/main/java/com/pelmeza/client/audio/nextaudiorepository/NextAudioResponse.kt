package com.pelmeza.client.audio.nextaudiorepository

/** The back-end's answer to a next-audio or suggested-playlist request: the audio items to play next. */
data class NextAudioResponse(
    val items: List<UpcomingAudio>,
)
