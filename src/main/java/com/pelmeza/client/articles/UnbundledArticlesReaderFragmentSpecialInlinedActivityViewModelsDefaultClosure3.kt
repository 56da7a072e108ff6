/*
 * Returns the default view model factory of the activity hosting the given fragment, looked up on
 * each call; requireActivity throws when the fragment has no activity.
 */
package com.pelmeza.client.articles

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class UnbundledArticlesReaderFragmentSpecialInlinedActivityViewModelsDefaultClosure3 (
    private val `$this_activityViewModels`: Fragment,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
            return `$this_activityViewModels`.requireActivity().defaultViewModelProviderFactory
    }
}
