/*
 * Wraps an owner-producing function; invoke delegates to it unchanged, so each call runs it again.
 */
package com.pelmeza.client.mylibrary.tabs.favorites

import androidx.lifecycle.ViewModelStoreOwner

class FavoritesViewModelOwnerProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
) : Function0<ViewModelStoreOwner> by ownerProducer
