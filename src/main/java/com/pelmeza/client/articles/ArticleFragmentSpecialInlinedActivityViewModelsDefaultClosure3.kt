/*
 * Returns the host activity's default ViewModelProvider.Factory for activity-scoped view models;
 * the fragment must be attached.
 */
package com.pelmeza.client.articles

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ArticleFragmentSpecialInlinedActivityViewModelsDefaultClosure3(private val thisActivityViewModels: Fragment) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return thisActivityViewModels.requireActivity().defaultViewModelProviderFactory
    }
}
