/*
 * Search tab of the main pager, rooted at the search_root context. That context is opened through
 * a navigator wrapper that adds the chosen language filters to each URL it resolves. The filter
 * button appears over the search input or on a context styled for it. Any change to the chosen
 * languages reloads the current page and the activity's tabs.
 */
package com.pelmeza.client.fragments

import android.os.Bundle
import androidx.lifecycle.Observer
import com.pelmeza.client.StringResources
import com.pelmeza.client.Track
import com.pelmeza.client.activity.MainPagerActivity
import com.pelmeza.client.contentgate.ContentGateNavigator
import com.pelmeza.client.contentgate.containsStyleToken
import com.pelmeza.client.contentgate.protocol.ContentContext
import com.pelmeza.client.contentgate.protocol.Link
import com.pelmeza.client.contentgate.search.SearchInputFragment
import com.pelmeza.client.contentgate.search.SearchlightLanguageFiltersHelper

class SearchlightTabFragment : ContentTabFragment() {
    companion object {}

    override val tabKey = FragmentKeys.TabKeys.SEARCH.key

    override val showsTabBar = true

    /**
     * Lazy because getString needs the fragment attached to a context.
     */
    private val rootContextLinkLazy = lazy {
        Link("context", "search/context/search_root", getString(StringResources.str_search),
                "search", null)
    }

    private val rootContextLink: Link
        get() = rootContextLinkLazy.value

    override fun createCallbacks(): ContentGateNavigator {
        val contextOpener = super.createCallbacks()
        return ContextOpenerDelegate(contextOpener)
    }

    override fun setRootContextLoading(fromRoot: Boolean) {
        getNavigator().openLink(rootContextLink, fromRoot)
    }

    override fun shouldShowFilterButton(): Boolean {
        val fragments = childFragmentManager.fragments
        // Because && binds tighter than ||, this is true when the newest child fragment is the
        // search input, or else when the current context's style has the show-filter-button token.
        return !fragments.isEmpty() && fragments.last() is SearchInputFragment
                || (getNavigator().getCurrentFragment()?.loadingState?.value as? ContentContext)?.style
                        .containsStyleToken("show-filter-button")
    }

    override fun trackPageEntered() {
        // Entry is tracked only when a content link exists, but exit tracking is passed the link
        // even when it is null.
        contentLink?.let { Track.trackContextLink(it) }
    }

    override fun trackPageExit() {
        Track.trackContentGateSearchShown(contentLink)
    }

    override fun clearContent() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val chosenLanguages = SearchlightLanguageFiltersHelper.chosenLanguages
        // The observer is tied to this fragment's lifecycle, and the host activity must be a
        // MainPagerActivity or the cast throws.
        chosenLanguages.observe(this, Observer { _ ->
            getNavigator().getCurrentFragment()?.refreshContent()
            (activity as MainPagerActivity).refreshTabs()
        })
    }

    // Delegates everything to the default opener, but adds the chosen language filters to resolved links.
    private class ContextOpenerDelegate(contextOpener: ContentGateNavigator) : ContentGateNavigator by contextOpener {
        /**
         * The URL goes through the language filter helper instead of being passed straight to the
         * wrapped opener.
         */
        override fun resolveTitle(originalUrl: String): String =
                SearchlightLanguageFiltersHelper.withLanguageFilters(originalUrl)
    }
}
