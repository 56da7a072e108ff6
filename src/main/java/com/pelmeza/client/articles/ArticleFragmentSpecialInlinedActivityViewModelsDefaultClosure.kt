/*
 * Yields the host activity's ViewModelStore, so lookups through it share activity-scoped view
 * models; requireActivity throws when the fragment is detached.
 */
package com.pelmeza.client.articles

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ArticleFragmentSpecialInlinedActivityViewModelsDefaultClosure(private val thisActivityViewModels: Fragment) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return thisActivityViewModels.requireActivity().viewModelStore
    }
}
