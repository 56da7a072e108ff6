/*
 * Provides CreationExtras for an activity-scoped lookup: the optional extrasProducer's result when
 * it is non-null, else the host activity's default extras.
 */
package com.pelmeza.client.articles

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ArticleFragmentSpecialInlinedActivityViewModelsDefaultClosure2(
    private val extrasProducer: (() -> CreationExtras)?,
    private val thisActivityViewModels: Fragment
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        if (extrasProducer != null) {
            val result = extrasProducer.invoke()
            if (result != null) return result
        }
        // requireActivity throws IllegalStateException if the fragment is not attached to an
        // activity.
        return thisActivityViewModels.requireActivity().defaultViewModelCreationExtras
    }
}
