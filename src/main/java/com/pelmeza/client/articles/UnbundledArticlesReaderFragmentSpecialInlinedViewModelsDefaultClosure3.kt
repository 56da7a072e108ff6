/*
 * Returns the view model store of a lazily resolved owner; the first call forces the Lazy to
 * initialize.
 */
package com.pelmeza.client.articles

import androidx.lifecycle.ViewModelStore
import kotlin.Lazy
import androidx.lifecycle.ViewModelStoreOwner

class UnbundledArticlesReaderFragmentSpecialInlinedViewModelsDefaultClosure3(
    private val owner: Lazy<ViewModelStoreOwner>,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = owner.value.viewModelStore
}
