package com.pelmeza.client.audio

/**
 * Listening progress of an audio for a profile; one class, kept in [com.pelmeza.client.audio.models].
 */
typealias AudioListeningProgress = com.pelmeza.client.audio.models.AudioListeningProgress
