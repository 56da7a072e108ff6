/*
 * Returns the lazily resolved owner's ViewModelStore; the owner is resolved on first invoke, not
 * at construction.
 */
package com.pelmeza.client.mylibrary.tabs.favorites

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class FavoritesViewModelStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
