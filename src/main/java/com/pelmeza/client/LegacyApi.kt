package com.pelmeza.client

import com.pelmeza.client.data.LaunchDarklyFeatureFlagState
import com.pelmeza.client.parseddata.ArticleInfo
import com.pelmeza.di.api.ApiV1
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * The calls of the first back-end API, made through the shared [ApiV1] (whose service follows its base URL).
 */
class LegacyApi(private val apiV1: ApiV1) {

    suspend fun getArticleInfo(authToken: String, articleId: String, heroImage: Int): ArticleInfo =
        apiV1.api.getArticle(authToken, articleId, heroImage)

    suspend fun postLaunchDarklyFeatureFlagState(
        authorization: String,
        launchDarklyFeatureFlagState: LaunchDarklyFeatureFlagState
    ): Response<ResponseBody> = apiV1.api.postLaunchDarklyFeatureFlagState(authorization, launchDarklyFeatureFlagState)

    companion object {
        @JvmStatic
        fun instance(): LegacyApi = LegacyApi(PelmezaClient.getInstance().apiV1)
    }
}
