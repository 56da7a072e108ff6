package com.pelmeza.client.audio.nextaudiorepository

/** Body of the suggested-playlist request: the current audio and the items already queued after it. */
data class NextAudioContext(
    val current: CurrentAudio,
    val upcoming: List<UpcomingAudio>,
)
