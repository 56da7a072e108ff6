/*
 * Root Explore tab built on ContentTabFragment: it opens a fixed explore context link, wraps the
 * navigator callbacks so title lookups carry language filters, and decides when the filter button
 * shows. On creation it observes the language filter LiveData, refreshing the current child and
 * copying the set into the tab view model. Tracking reports the current link.
 */
package com.pelmeza.client.fragments

import android.os.Bundle
import com.pelmeza.client.Track
import com.pelmeza.client.contentgate.ContentGateNavigator
import com.pelmeza.client.contentgate.protocol.ContentContext
import com.pelmeza.client.contentgate.protocol.Link
import com.pelmeza.client.contentgate.search.SearchInputFragment
import com.pelmeza.client.contentgate.search.SearchLanguageFilter
import com.pelmeza.client.contentgate.containsStyleToken
import com.pelmeza.di.topappbar.TopAppBarState
import com.pelmeza.di.topappbar.TopAppBarState2
import app.resources.StringIds

class ExploreFragment : ContentTabFragment() {
    private val trackingName = TabKey.Explore.key

    override fun isRootTab() = true

    override fun setRootContextLoading(isLoading: Boolean) {
        // Root loading state is passed by reopening the fixed explore link with the given flag.
        getNavigator().openLink(exploreLink, isLoading)
    }

    override fun createCallbacks(): ContentGateNavigator {
        return DelegatingContentGateCallbacks(super.createCallbacks())
    }

    override fun shouldShowFilterButton(): Boolean {
        val childFragments = childFragmentManager.fragments
        // The button shows whenever a search input is the top child fragment; otherwise the
        // current content's context style must contain the show-filter-button token, and a missing
        // fragment or non-ContentContext state hides it.
        if (childFragments.isEmpty() || childFragments.last() !is SearchInputFragment) {
            val currentFragment = getNavigator().getCurrentFragment()
            val context = currentFragment?.loadingState?.value as? ContentContext
            if (!context?.style.containsStyleToken("show-filter-button")) {
                return false
            }
        }
        return true
    }

    override fun trackImpression() {
        getCurrentLink()?.let {
            Track.trackContextLink(it)
        }
    }

    override fun trackClick() {
        Track.trackContentGateSearchShown(getCurrentLink())
    }

    override fun getTrackingName() = trackingName

    override fun clearContent() {
        // Do nothing.
    }

    private val topAppBarConfiguration by lazy {
        TopAppBarState2(
            visible = true,
            showBackButton = true,
            title = StringIds.str_explore,
            actionButtonState = TopAppBarState.Shown(),
        )
    }

    override fun getTopAppBarConfig() = topAppBarConfiguration

    private val exploreLink by lazy {
        // Built lazily because getString needs the fragment attached to a context.
        Link("context", "context/explore", getString(StringIds.str_explore), "explore", null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Reload the current content whenever the language filters change.
        SearchLanguageFilter.languageFilters.observe(this) {
            getNavigator().getCurrentFragment()?.apply {
                refresh()
            }

            // A null emission is stored as an empty set.
            getTabViewModel().getLanguageFilters().value = it ?: emptySet()
        }
    }

    companion object
}
