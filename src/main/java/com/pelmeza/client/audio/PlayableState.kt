package com.pelmeza.client.audio

/**
 * Whether a controller is connected to the [PelmezaAudioService] media session.
 */
object PlayableState {

    @Volatile
    var isConnectedToSession: Boolean = false
        private set

    fun connectToSession() {
        isConnectedToSession = true
    }

    fun disconnectFromSession() {
        isConnectedToSession = false
    }
}
