/*
 * Enumerates the six states an audio player can be in.
 */
package com.pelmeza.client.audio.mediaplayer

enum class AudioPlayerState {
    IDLE, PAUSED, PLAYING, ERROR, LOADING, ENDED
}
