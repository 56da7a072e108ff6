/*
 * Holds article lists in process memory by string key; putting replaces any earlier list for that
 * key, and a missing key reads as null.
 */
package com.pelmeza.client.articles.unbundled

internal object ArticleListCache {
    private val articlesByKey = mutableMapOf<String, List<Any?>>()

    fun remove(key: String) {
        articlesByKey.remove(key)
    }

    fun getArticles(key: String): List<Any?>? {
        return articlesByKey[key]
    }

    fun putArticles(key: String, articles: List<Any?>) {
        articlesByKey[key] = articles
    }
}
