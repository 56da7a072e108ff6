/*
 * Decides whether recommendations show in the article reader: phones always get false, and on
 * tablets a LaunchDarkly string variation must contain "enable".
 */
package com.pelmeza.client.featureflags

import android.content.res.Resources
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.utils.ClientProvider

class RecommendationsFlag(private val get: ClientProvider) {
    /**
     * A fresh checker is built on every read, so each call sees the current variation.
     */
    private val recommendationsEnableChecker: RecommendationsEnableChecker
        get() = RecommendationsEnableChecker(get.client.launchDarklyClient
            .stringVariation("if-mft-recommendations-in-article-reader-android", null))

    class RecommendationsEnableChecker(value: String?) {
        private val enableValue = "enable"
        val isEnabled: Boolean by lazy {
            // This is a substring match, so a value such as "enabled" passes, while a null
            // variation gives false.
            value?.contains(enableValue) ?: false
        }
    }

    fun isRecommendationsEnabled(resources: Resources): Boolean {
        if (!PelmezaClient.isTablet(resources))
            return false

        return recommendationsEnableChecker.isEnabled
    }
}
