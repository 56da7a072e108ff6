/*
 * Decides whether text-to-speech is on: phones always get false, and on tablets a LaunchDarkly
 * string variation must contain "enable", with a null variation counting as off.
 */
package com.pelmeza.client.featureflags

import android.content.res.Resources
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.utils.ClientProvider

class TextToSpeechFlag(private val get: ClientProvider) {
    /**
     * A new checker is built on each read, so its lazy result never outlives one call.
     */
    private val textToSpeechChecker: TextToSpeechEnableChecker
        get() = TextToSpeechEnableChecker(get.client.launchDarklyClient
            .stringVariation("if-mft-text-to-speech-articles-android", null))

    class TextToSpeechEnableChecker(value: String?) {
        private val enableValue = "enable"
        val isEnabled: Boolean by lazy {
            value?.contains(enableValue) ?: false
        }
    }

    fun isTextToSpeechEnabled(resources: Resources): Boolean {
        if (!PelmezaClient.isTablet(resources))
            return false

        return textToSpeechChecker.isEnabled
    }
}
