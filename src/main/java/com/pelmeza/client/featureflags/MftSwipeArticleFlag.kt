package com.pelmeza.client.featureflags

import androidx.annotation.Keep
import com.pelmeza.client.utils.ClientProvider
import com.pelmeza.client.utils.JsonMapper
import com.google.gson.annotations.SerializedName

class MftSwipeArticleFlag(private val clientProvider: ClientProvider) {

    private fun fetchPrefetchConfig(): String {
        return clientProvider.client.ldClient.jsonValueVariation("apps-config-adjacent-articles-to-prefetch", null)
            .get("android").toJsonString()
    }

    fun getPrefetchCount() : AdjacentArticlesPrefetchCount {
        return JsonMapper.fromJson(fetchPrefetchConfig(), AdjacentArticlesPrefetchCount::class.java) ?: AdjacentArticlesPrefetchCount(0, 0)
    }

    fun isSwipeEnabled(): Boolean {
        return clientProvider.client.ldClient.stringVariation("if-mft-swipe-between-articles-android","") == "enable"

    }

    @Keep
    data class AdjacentArticlesPrefetchCount(@SerializedName("fetch_preceding") val preceding : Int, @SerializedName("fetch_following") val following : Int)
}
