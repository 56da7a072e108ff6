package com.pelmeza.client.audio.nextaudiorepository

/** An audio item queued to play after the current one. */
data class UpcomingAudio(
    val type: SessionType,
    val id: String,
)
