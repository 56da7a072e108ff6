/*
 * Forwards each call to the wrapped owner producer without caching, so every invocation runs it
 * again.
 */
package com.pelmeza.client.articles

import androidx.lifecycle.ViewModelStoreOwner

class UnbundledArticlesReaderFragmentSpecialInlinedViewModelsDefaultClosure2(
        private val ownerProducer: () -> ViewModelStoreOwner,
    ) : () -> ViewModelStoreOwner {
        override fun invoke(): ViewModelStoreOwner = ownerProducer()
    }
