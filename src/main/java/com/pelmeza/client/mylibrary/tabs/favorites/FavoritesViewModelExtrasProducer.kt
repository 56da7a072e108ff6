/*
 * Supplies CreationExtras for creating a view model. A caller-given producer takes precedence.
 * Without one, it uses the lazily resolved owner's default extras, or Empty when that owner has no
 * default factory.
 */
package com.pelmeza.client.mylibrary.tabs.favorites

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class FavoritesViewModelExtrasProducer(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        extrasProducer?.invoke()?.let { return it }
        val owner= ownerDelegate.value
        return if(owner is HasDefaultViewModelProviderFactory) {
            owner.defaultViewModelCreationExtras
        } else CreationExtras.Empty
    }
}
