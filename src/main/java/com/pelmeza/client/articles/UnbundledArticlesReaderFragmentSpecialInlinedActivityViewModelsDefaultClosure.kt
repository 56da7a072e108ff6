/*
 * Returns the view model store of the activity hosting the given fragment; requireActivity throws
 * if the fragment is not attached.
 */
package com.pelmeza.client.articles

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class UnbundledArticlesReaderFragmentSpecialInlinedActivityViewModelsDefaultClosure (
    private val `$this_activityViewModels`: Fragment,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return `$this_activityViewModels`.requireActivity().viewModelStore
    }
}
