/*
 * Enables text-to-speech for articles on tablets and picks which remote string flag to read from
 * the primary group value. MFT users read one flag, passthrough users read another, and everyone
 * else gets false.
 */
package com.pelmeza.client.featureflags

import android.content.res.Resources
import com.pelmeza.client.FeatureFlags
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.utils.ClientProvider

class MftTextToSpeechFlag(private val clientProvider: ClientProvider) {

    private fun fetchNonMftFlag(): MftTextToSpeechFlagValue {
        return MftTextToSpeechFlagValue(clientProvider.client.launchDarklyClient.stringVariation("if-non-mft-participant-text-to-speech-articles-android", null))
    }

    private fun fetchMftFlag(): MftTextToSpeechFlagValue {
        return MftTextToSpeechFlagValue(clientProvider.client.launchDarklyClient.stringVariation("if-mft-text-to-speech-articles-android", null))
    }

    fun isTextToSpeechEnabled(resources: Resources): Boolean {
        // On phones this returns before any flag is fetched.
        if (!PelmezaClient.isTablet(resources)) return false
        val flagValue = FeatureFlags.primaryFeatureFlag.fetchFlagValue()
        return when {
            // Order matters: a value that is both MFT and passthrough uses only the MFT flag. For
            // example, mft-passthrough with the MFT flag off gives false.
            flagValue.shouldHaveMft -> fetchMftFlag().isEnabled
            flagValue.shouldPassThrough -> fetchNonMftFlag().isEnabled
            else -> false
        }
    }

    class MftTextToSpeechFlagValue(value: String?) {
        private val enableValue = "enable"
        val isEnabled: Boolean by lazy {
            value?.contains(enableValue) ?: false
        }
    }
}
