/*
 * Fetches single articles over the client API and manages the current profile's saved articles,
 * running each call on the injected dispatcher (IO by default). Saved-state lookups, saves and
 * removals go to the client database, keyed by the active profile id or, failing that, the account
 * id. After each save or removal the whole saved list for the current profile is reloaded and
 * posted to a LiveData shared by all instances, so observers get the full new list.
 */
package com.pelmeza.client.articles.shared

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.TrackingData
import com.pelmeza.client.parseddata.Article
import com.pelmeza.client.reader.FullArticleInfo
import helpers.TimberLogger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import helpers.LoggerDelegate

class UnbundledArticleRepository(
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
) : ArticleRepository {

    private val log: TimberLogger by LoggerDelegate(null)

    // Active profile if set, otherwise the account id
    private val profileId: String?
        get() {
            val activeProfileId = PelmezaClient.getInstance().activeProfileId
            // isNullOrEmpty treats an empty active profile id as unset, so activeProfileId "" with
            // accountId "a1" yields "a1". The result is null if both are missing.
            return if (!activeProfileId.isNullOrEmpty()) activeProfileId else PelmezaClient.getInstance().accountId
        }

    override suspend fun fetchArticle(
        id: String?,
        headline: String?,
        shouldRequestHeroImages: Boolean,
        trackingData: TrackingData?
    ) = withContext(dispatcher) {
        val client = PelmezaClient.getInstance()
        val token = client.authToken
        // When no auth token exists, the request is still sent using a fixed literal token.
        val effectiveToken = token ?: "android-bug-s1ja13nsmp"

        try {
            // The hero image flag is sent as 1 or 0, and a null id is sent as an empty string.
            val articleInfo = client.apiV1.api.getArticle(
                effectiveToken, id.orEmpty(), if (shouldRequestHeroImages) 1 else 0
            )
            FullArticleInfo(headline.orEmpty(), articleInfo, id.orEmpty(), trackingData ?: TrackingData.forRoot("UnbundledArticles"))
        } catch (e: Exception) {
            // Any failure in the request or in building FullArticleInfo is rethrown as
            // FetchArticleException, with the original exception as its cause.
            throw FetchArticleException("unable to fetch article with id: $id", e)
        }
    }

    override suspend fun getArticleSavedState(articleId: String?): Boolean = withContext(dispatcher) {
        val profileId = profileId ?: return@withContext false
        // A missing profile id or article id returns false instead of throwing.
        PelmezaClient.getInstance().database.isArticleSaved(articleId ?: return@withContext false, profileId)
    }

    override suspend fun saveArticle(article: Article?) = withContext(dispatcher) {
        val profileId = profileId
            ?: throw SaveArticleException("Failed to save article, no profile Id found")
        PelmezaClient.getInstance().database.saveArticle(article ?: throw SaveArticleException("Failed to save article, no article"), profileId, System.currentTimeMillis())

        postChanges()
    }

    override suspend fun getSavedArticles(profileId: String?): List<Article> = withContext(dispatcher) {
        // A null argument falls back to the account id, not the active profile. If the account id
        // is also null, the result is an empty list.
        PelmezaClient.getInstance().database.getSavedArticles(profileId ?: PelmezaClient.getInstance().accountId ?: return@withContext emptyList())
    }

    override suspend fun getSavedArticlesForCurrentProfile(): List<Article> = withContext(dispatcher) {
        getSavedArticles(profileId)
    }

    override suspend fun removeArticle(articleId: String?) = withContext(dispatcher) {
        val profileId = profileId
            ?: throw SaveArticleException("Failed to remove article, no profile Id found")
        articleId
            ?: throw SaveArticleException("Failed to remove article, no article Id found")
        PelmezaClient.getInstance().database.removeSavedArticle(articleId, profileId)
        postChanges()
    }

    private suspend fun postChanges() {
        // postValue is used because this runs on the dispatcher thread rather than the main
        // thread.
        mutableChanges.postValue(getSavedArticlesForCurrentProfile())
    }

    companion object {
        /**
         * Kept in the companion so that every repository instance feeds and exposes one stream.
         */
        private val mutableChanges = MutableLiveData<List<Article>>()
        val changes: LiveData<List<Article>> = mutableChanges
    }

    class FetchArticleException(message: String, cause: Throwable?) : Exception(message, cause)
    class SaveArticleException(message: String, cause: Throwable?=null) : Exception(message, cause)
}
