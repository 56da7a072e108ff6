/*
 * Supplies the view model store of the lazily resolved owner; the owner is created on the first
 * call, not at construction.
 */
package com.pelmeza.client.mylibrary.tabs.hiddenissues

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class HiddenIssuesFragmentSpecialInlinedViewModelsDefaultClosure2(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
