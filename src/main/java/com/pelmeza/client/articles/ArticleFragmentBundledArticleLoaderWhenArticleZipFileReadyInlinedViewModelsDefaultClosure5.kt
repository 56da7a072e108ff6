/*
 * Picks the ViewModelProvider.Factory for a view-model lookup: the lazily resolved owner's default
 * factory when the owner provides one, otherwise the default factory of the Fragment passed as
 * thisViewModels.
 */
package com.pelmeza.client.articles

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

class ArticleFragmentBundledArticleLoaderWhenArticleZipFileReadyInlinedViewModelsDefaultClosure5(
    private val thisViewModels: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        val owner = ownerDelegate.value
        return if (owner is HasDefaultViewModelProviderFactory)
            // If the owner's factory comes back null, the Fragment's default factory is used in
            // its place.
            owner.defaultViewModelProviderFactory ?: thisViewModels.defaultViewModelProviderFactory
        else
            thisViewModels.defaultViewModelProviderFactory
    }
}
