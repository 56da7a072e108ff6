/*
 * Reads two remote settings for moving between articles. A string flag turns swiping on only when
 * it equals enable exactly. A JSON config's android entry gives how many preceding and following
 * articles to prefetch.
 */
package com.pelmeza.client.featureflags

import androidx.annotation.Keep
import com.pelmeza.client.utils.ClientProvider
import com.pelmeza.client.utils.JsonHelper
import com.google.gson.annotations.SerializedName

class MftSwipeArticleFlag(private val clientProvider: ClientProvider) {

    private fun fetchPrefetchConfig(): String {
        return clientProvider.client.launchDarklyClient.jsonValueVariation("apps-config-adjacent-articles-to-prefetch", null)
            .get("android").toJsonString()
    }

    fun getPrefetchCount() : AdjacentArticlesPrefetchCount {
        // When parsing yields null, the count falls back to zero in both directions.
        return JsonHelper.INSTANCE.fromJson(fetchPrefetchConfig(), AdjacentArticlesPrefetchCount::class.java) ?: AdjacentArticlesPrefetchCount(0, 0)
    }

    fun isSwipeEnabled(): Boolean {
        return clientProvider.client.launchDarklyClient.stringVariation("if-mft-swipe-between-articles-android","") == "enable"

    }

    @Keep
    data class AdjacentArticlesPrefetchCount(@SerializedName("fetch_preceding") val preceding : Int, @SerializedName("fetch_following") val following : Int)
}
