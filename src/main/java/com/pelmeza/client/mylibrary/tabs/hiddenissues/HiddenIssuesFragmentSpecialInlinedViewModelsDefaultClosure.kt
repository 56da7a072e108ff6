/*
 * Function object that calls the given producer on every call to obtain the view model store
 * owner.
 */
package com.pelmeza.client.mylibrary.tabs.hiddenissues

import androidx.lifecycle.ViewModelStoreOwner

class HiddenIssuesFragmentSpecialInlinedViewModelsDefaultClosure(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
