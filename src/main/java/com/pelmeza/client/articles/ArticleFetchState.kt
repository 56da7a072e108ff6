package com.pelmeza.client.articles

import com.pelmeza.client.reader.ArticleListItem

/** State of the fetch of the selected article and its prefetched neighbours. */
sealed class ArticleFetchState {
    data class ArticleFetchStateSuccess(val articles: List<ArticleListItem>, val selectedIndex: Int) : ArticleFetchState()

    object ArticleFetchStateLoading : ArticleFetchState()

    data class ArticleFetchStateError(val error: Throwable) : ArticleFetchState()
}
