/*
 * Holds a nullable audio id and a mutable playing flag.
 */
package com.pelmeza.client.audio

data class CurrentAudio(val id: String?, var isPlaying: Boolean)
