/*
 * Reports the LaunchDarkly boolean for the audio playback speed key, defaulting to false.
 */
package com.pelmeza.client.featureflags

import com.pelmeza.client.utils.ClientProvider

class AudioPlaybackSpeedFlag(private val get: ClientProvider) {
    
    fun isAudioPlaybackSpeedEnabled(): Boolean = 
        get.client.launchDarklyClient.boolVariation("android-release-audio-playback-speed", false)
    
}
