package com.pelmeza.client.articles

import androidx.fragment.app.Fragment

/**
 * Supplies the fragment itself as the owner for its view models.
 */
class UnbundledArticlesReaderFragmentSpecialInlinedViewModelsDefaultClosure(
    private val fragment: Fragment,
) : () -> Fragment {
    /**
     * Returning the fragment scopes view models to the fragment, not its activity.
     */
    override fun invoke(): Fragment = fragment
}
