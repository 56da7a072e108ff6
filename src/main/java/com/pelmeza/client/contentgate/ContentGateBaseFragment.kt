/*
 * Abstract base for content gate child fragments; it declares the opener, link, refresh, reload
 * and loading-state members that each subclass must provide.
 */
package com.pelmeza.client.contentgate

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import com.pelmeza.client.contentgate.protocol.Link
import com.pelmeza.client.viewmodel.ContentTabViewModel

/**
 * Base class for content gate fragments.
 */
abstract class ContentGateBaseFragment : ContentGateFragmentHilt() {

    // View model shared with the parent fragment
    val viewModel: ContentTabViewModel by viewModels(
        { requireHostFragment(this) }
    )

    abstract fun setContentOpener(opener: ContentGateNavigator)
    abstract val contentLink: Link?

    abstract fun refreshContent()
    abstract val contentContextProvider: Boolean
    abstract fun reloadContent()

    abstract val loadingState: LiveData<*>

    companion object {
        // requireParentFragment throws IllegalStateException when there is no parent fragment, so
        // viewModel must first be read while this fragment is nested in a parent fragment.
        private fun requireHostFragment(fragment: ContentGateBaseFragment): Fragment =
            fragment.requireParentFragment()
    }
}
