/*
 * Produces CreationExtras for a view-model lookup, trying three sources in order: extras from the
 * optional extrasProducer, then the lazily resolved owner's default extras, then
 * CreationExtras.Empty.
 */
package com.pelmeza.client.articles

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ArticleFragmentBundledArticleLoaderWhenArticleZipFileReadyInlinedViewModelsDefaultClosure4(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        if (extrasProducer != null) {
            val result = extrasProducer.invoke()
            // A null result from the producer is not returned; control falls through to the
            // owner-based fallback.
            if (result != null) return result
        }
        val owner = ownerDelegate.value
        // Owners that don't implement HasDefaultViewModelProviderFactory offer no default extras,
        // so Empty is used for them.
        return if (owner is HasDefaultViewModelProviderFactory)
            owner.defaultViewModelCreationExtras ?: CreationExtras.Empty
        else
            CreationExtras.Empty
    }
}
