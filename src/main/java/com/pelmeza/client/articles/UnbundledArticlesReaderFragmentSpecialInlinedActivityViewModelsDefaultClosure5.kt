/*
 * Supplies creation extras for an activity-scoped view model, preferring the given producer's
 * result and otherwise using the hosting activity's default extras.
 */
package com.pelmeza.client.articles

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class UnbundledArticlesReaderFragmentSpecialInlinedActivityViewModelsDefaultClosure5 (
    private val `$extrasProducer`: (() -> CreationExtras)?,
    private val `$this_activityViewModels`: Fragment,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val extras: CreationExtras? = `$extrasProducer`?.invoke()
        if (extras != null) {
            return extras
        }
        return `$this_activityViewModels`.requireActivity().defaultViewModelCreationExtras
    }
}
