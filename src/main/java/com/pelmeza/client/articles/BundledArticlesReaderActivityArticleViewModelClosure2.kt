/*
 * Supplies an article view-model factory backed by a fresh UnbundledArticleRepository each time it
 * is invoked.
 */
package com.pelmeza.client.articles

import androidx.lifecycle.ViewModelProvider

object BundledArticlesReaderActivityArticleViewModelClosure2 : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        ArticleViewModel.createFactory(repository = UnbundledArticleRepository())
}
