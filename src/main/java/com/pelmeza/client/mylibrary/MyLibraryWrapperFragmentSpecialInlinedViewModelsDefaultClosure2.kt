/*
 * Adapts an owner producer into a function that calls the producer afresh on each invocation.
 */
package com.pelmeza.client.mylibrary

import androidx.lifecycle.ViewModelStoreOwner

class MyLibraryWrapperFragmentSpecialInlinedViewModelsDefaultClosure2(
    private val ownerProducer: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
