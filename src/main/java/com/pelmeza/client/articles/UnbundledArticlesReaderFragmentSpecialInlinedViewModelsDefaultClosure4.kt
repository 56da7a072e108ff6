/*
 * Supplies creation extras for a view model whose owner is resolved lazily, trying three sources
 * in order.
 */
package com.pelmeza.client.articles

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy

class UnbundledArticlesReaderFragmentSpecialInlinedViewModelsDefaultClosure4(
    private val extrasProducer: (() -> CreationExtras)?,
    private val owner: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // An explicit producer wins, and owner.value is not read in that case, so the Lazy stays
        // unresolved.
        val extras: CreationExtras? = extrasProducer?.invoke()
        if (extras != null) {
            return extras
        }

        // Owners without default-factory support fall through to the empty extras rather than
        // failing.
        val temp = (owner.value as? HasDefaultViewModelProviderFactory)
        if (temp != null) {
            return temp.defaultViewModelCreationExtras
        }

        return CreationExtras.Empty
    }
}
