/*
 * Returns the view model store of a lazily resolved owner; the first call resolves the owner and
 * later calls reuse it.
 */
package com.pelmeza.client.mylibrary

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class MyLibraryWrapperFragmentSpecialInlinedViewModelsDefaultClosure3(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore =
        ownerDelegate.value.viewModelStore
}
