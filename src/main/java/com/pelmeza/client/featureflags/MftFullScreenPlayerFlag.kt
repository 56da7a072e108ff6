/*
 * Enables the fullscreen audio player on tablets in two cases: the primary group value is MFT and
 * one remote flag contains enable, or the group is passthrough and a second flag contains enable.
 * Automated test runs always get the player.
 */
package com.pelmeza.client.featureflags

import android.content.res.Resources
import com.pelmeza.client.FeatureFlags
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.utils.ClientProvider

class MftFullScreenPlayerFlag(private val clientProvider: ClientProvider) {

    private fun fetchNonMftFlag(): MFTEnableFlag {
        return MFTEnableFlag(clientProvider.client.launchDarklyClient.stringVariation("if-non-mft-participant-fullscreen-audio-player-android", null))
    }

    private fun fetchMftFlag(): MFTEnableFlag {
        return MFTEnableFlag(clientProvider.client.launchDarklyClient.stringVariation("if-mft-fullscreen-audio-player-android", null))
    }

    private fun isMftEnabled(): Boolean {
        return FeatureFlags.primaryFeatureFlag.fetchFlagValue().shouldHaveMft && fetchMftFlag().isEnabled
    }

    private fun isNonMftEnabled(): Boolean {
        return FeatureFlags.primaryFeatureFlag.fetchFlagValue().shouldPassThrough && fetchNonMftFlag().isEnabled
    }

    fun isFullScreenEnabled(resources: Resources): Boolean {
        // This check comes before the tablet check, so test runs get the player on any device.
        if (FeatureFlags.isRunningAutomatedTests) return true
        // When the MFT branch is false, the non-MFT branch fetches the primary flag a second time.
        return PelmezaClient.isTablet(resources) && (isMftEnabled() || isNonMftEnabled())
    }

    class MFTEnableFlag(value: String?) {
        private val enableValue = "enable"
        val isEnabled: Boolean by lazy {
            value?.contains(enableValue) ?: false
        }
    }
}
