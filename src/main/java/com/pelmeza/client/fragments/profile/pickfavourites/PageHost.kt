package com.pelmeza.client.fragments.profile.pickfavourites

import androidx.fragment.app.Fragment

/**
 * Base of the onboarding pages that host picking steps: a page moves the profile dialog on to the
 * next step ([addSubFragment]) or back out of itself ([removeSubFragment]).
 */
abstract class PageHost : Fragment() {

    /** The pages' content gate shares this fragment's view model, made by the profile dialog's (Hilt) factory. */
    override val defaultViewModelProviderFactory get() = requireParentFragment().defaultViewModelProviderFactory

    abstract fun addSubFragment(subFragment: Fragment)

    abstract fun removeSubFragment(subFragment: Fragment)
}
