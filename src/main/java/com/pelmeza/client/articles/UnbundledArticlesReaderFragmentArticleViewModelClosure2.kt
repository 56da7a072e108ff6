/*
 * Zero-argument function object that builds a new article view model factory, around a new
 * repository instance, on every call.
 */
package com.pelmeza.client.articles

import androidx.lifecycle.ViewModelProvider

/**
 * Provides a ViewModelProvider.Factory built with an UnbundledArticleRepository.
 */
internal object UnbundledArticlesReaderFragmentArticleViewModelClosure2 : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        ArticleViewModel.createFactory(UnbundledArticleRepository())
}
