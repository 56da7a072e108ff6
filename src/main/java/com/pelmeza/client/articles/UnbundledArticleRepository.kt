/*
 * Keeps each profile's saved articles in the client's article store and publishes them through a
 * shared LiveData. Every store call runs on the IO dispatcher after resolving a profile id.
 * Without one, reads return false or an empty list and writes throw SaveArticleException. After
 * each save or removal the whole saved list is reloaded and posted, so observers see the new
 * state. Article batches come separately from the legacy API, one concurrent request per id, and
 * are paired with labels by position.
 */
package com.pelmeza.client.articles

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.pelmeza.client.LegacyApi
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.TrackingData
import com.pelmeza.client.parseddata.Article
import com.pelmeza.client.reader.ArticleListItem

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

class UnbundledArticleRepository : ArticleRepository {

    /**
     * Held in the companion, so every repository instance posts to the same list that observers
     * read.
     */
    companion object {
        private val mutableArticles = MutableLiveData<List<Article>>()
        val articles: LiveData<List<Article>> = mutableArticles
    }

    // Falls back to the default profile when no profile id is set
    private fun resolveProfileId(): String? {
        val profileId = PelmezaClient.instance().activeProfileId
        // An empty id counts as unset; the result is null only when the account id is null too,
        // and each caller treats that as having no profile.
        return if (profileId.isNullOrEmpty()) PelmezaClient.instance().accountId else profileId
    }

    private suspend fun postChanges() {
        val articles = getSavedArticles()
        // postValue works from the IO thread; if several posts arrive before the main thread runs,
        // only the last may be delivered.
        mutableArticles.postValue(articles)
    }

    override suspend fun getArticleSavedState(articleId: String): Boolean = withContext(Dispatchers.IO) {
        val profileId = resolveProfileId()
        if (profileId == null) {
            return@withContext false
        }

        return@withContext PelmezaClient.instance().articleStore.isArticleSaved(articleId, profileId)
    }

    override suspend fun getSavedArticles(): List<Article> = withContext(Dispatchers.IO) {
        val profileId = resolveProfileId()
        if (profileId == null) {
            return@withContext listOf()
        }

        return@withContext PelmezaClient.instance().articleStore.getSavedArticles(profileId)
    }

    override suspend fun fetchArticleBatch(
        articleIds: List<String>,
        labels: List<String>,
        shouldRequestHeroImages: Boolean,
        data: TrackingData
    ): List<ArticleListItem> {
        val token = PelmezaClient.instance().authToken ?: "android-bug-s1ja13nsmp"

        // Each id gets its own async job, so requests run in parallel; awaitAll returns results in
        // input order and rethrows the first failure.
        val deferredArticleList =  articleIds.map {
            CoroutineScope(Dispatchers.IO).async {
                LegacyApi.instance().getArticleInfo(token, it, if (shouldRequestHeroImages) 1 else 0)
            }
        }

        val articles = deferredArticleList.awaitAll()

        // labels must be at least as long as articleIds or labels[i] throws; ids [a, b] with
        // labels [x, y] give items (x, info of a, a) and (y, info of b, b).
        return articles.mapIndexed { i, it ->
            val label = labels[i]
            ArticleListItem(label ?: "", it, articleIds[i], data)
        }
    }

    override suspend fun saveArticle(article: Article) = withContext(Dispatchers.IO) {
        val profileId = resolveProfileId()
        if (profileId == null) {
            throw SaveArticleException("Failed to save article, no profile Id found")
        }

        PelmezaClient.instance().articleStore.saveArticle(article, profileId, System.currentTimeMillis())

        // Runs after the write, so the reloaded list already holds the new article.
        postChanges()
    }

    override suspend fun removeArticle(articleId: String?) = withContext(Dispatchers.IO) {
        val profileId = resolveProfileId()
        if (profileId == null) {
            throw SaveArticleException("Failed to remove article, no profile Id found")
        }

        // The profile is checked first, so when both are missing the profile error is thrown.
        if (articleId == null) {
            throw SaveArticleException("Failed to remove article, no article Id found")
        }

        PelmezaClient.instance().articleStore.removeSavedArticle(articleId, profileId)

        postChanges()
    }

    /**
     * The text is kept in errorMessage, not passed to Throwable, so message stays null.
     */
    data class SaveArticleException(val errorMessage: String) : Throwable()
}
