/*
 * Enables saving articles only on tablets, for users the primary group marks as MFT, and only when
 * the if-mft-save-articles-android flag contains enable.
 */
package com.pelmeza.client.featureflags

import android.content.res.Resources
import com.pelmeza.client.FeatureFlags
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.utils.ClientProvider

class MftSaveArticlesFlag(private val clientProvider: ClientProvider) {

    private fun fetchFlagValue(): MftSaveArticlesFlagValue {
        return MftSaveArticlesFlagValue(clientProvider.client.launchDarklyClient.stringVariation("if-mft-save-articles-android", null))
    }

    fun isEnabled(resources: Resources): Boolean {
        // Stops at the first false term, so on a phone neither flag is fetched.
        return PelmezaClient.isTablet(resources) && FeatureFlags.primaryFeatureFlag.fetchFlagValue().shouldHaveMft && fetchFlagValue().isEnabled
    }

    class MftSaveArticlesFlagValue(value: String?) {
        private val enableValue = "enable"
        val isEnabled: Boolean by lazy {
            value?.contains(enableValue) ?: false
        }
    }
}
