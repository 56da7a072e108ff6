/*
 * Returns the ViewModelStore of the owner held in a Lazy; reading value resolves the owner on
 * first use and reuses it afterwards.
 */
package com.pelmeza.client.articles

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ArticleFragmentBundledArticleLoaderWhenArticleZipFileReadyInlinedViewModelsDefaultClosure3(private val ownerDelegate: Lazy<ViewModelStoreOwner>) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
