package com.pelmeza.client.articles

import com.pelmeza.client.TrackingData
import com.pelmeza.client.parseddata.Article
import com.pelmeza.client.reader.ArticleListItem

/**
 * Source of the articles of the article reader: the saved articles of the current profile and the
 * batch fetch of an article with its neighbours.
 */
interface ArticleRepository {
    suspend fun getArticleSavedState(articleId: String): Boolean

    suspend fun getSavedArticles(): List<Article>

    suspend fun fetchArticleBatch(
        articleIds: List<String>,
        labels: List<String>,
        shouldRequestHeroImages: Boolean,
        data: TrackingData
    ): List<ArticleListItem>

    suspend fun saveArticle(article: Article)

    suspend fun removeArticle(articleId: String?)
}
