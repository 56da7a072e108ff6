package com.pelmeza.client.articles.shared

import com.pelmeza.client.TrackingData
import com.pelmeza.client.parseddata.Article
import com.pelmeza.client.reader.FullArticleInfo

/**
 * Source of the unbundled reader's articles: fetching an article from the back end, and the saved articles
 * of a profile (My Library ▸ Saved articles).
 */
interface ArticleRepository {
    /** Fetches the article [id] (with its hero images if [shouldRequestHeroImages]). */
    suspend fun fetchArticle(
        id: String?,
        headline: String?,
        shouldRequestHeroImages: Boolean,
        trackingData: TrackingData?
    ): FullArticleInfo

    /** Whether the article is saved by the current profile. */
    suspend fun getArticleSavedState(articleId: String?): Boolean

    /** Saves the article for the current profile. */
    suspend fun saveArticle(article: Article?)

    /** The articles saved by [profileId]. */
    suspend fun getSavedArticles(profileId: String?): List<Article>

    /** The articles saved by the current profile. */
    suspend fun getSavedArticlesForCurrentProfile(): List<Article>

    /** Removes the article from the current profile's saved articles. */
    suspend fun removeArticle(articleId: String?)
}
