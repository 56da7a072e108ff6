/*
 * Supplies a ViewModelStoreOwner by delegating every invocation to the wrapped ownerProducer.
 */
package com.pelmeza.client.articles

import androidx.lifecycle.ViewModelStoreOwner

class ArticleFragmentBundledArticleLoaderWhenArticleZipFileReadyInlinedViewModelsDefaultClosure2(private val ownerProducer: () -> ViewModelStoreOwner) :
    () -> ViewModelStoreOwner by ownerProducer
