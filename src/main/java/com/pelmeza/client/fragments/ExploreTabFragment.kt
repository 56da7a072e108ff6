/*
 * A content tab that opens a root context link whose path comes from a feature-flag variant lookup
 * on "context/explore", keyed by the optional "new_navigation_variant" argument. Navigator
 * callbacks are wrapped so that resolveTitle runs the URL through the language-filter helper. Any
 * change to the chosen languages reloads the current content fragment and notifies the host
 * activity. The filter button shows while a search input is the top child fragment, or while the
 * current context's style carries the "show-filter-button" token.
 */
package com.pelmeza.client.fragments

import android.os.Bundle
import com.pelmeza.client.StringResources
import com.pelmeza.client.Track
import com.pelmeza.client.activity.MainPagerActivity
import com.pelmeza.client.contentgate.ContentGateNavigator
import com.pelmeza.client.contentgate.containsStyleToken
import com.pelmeza.client.contentgate.protocol.ContentContext
import com.pelmeza.client.contentgate.protocol.Link
import com.pelmeza.client.contentgate.search.SearchInputFragment
import com.pelmeza.client.contentgate.search.SearchlightLanguageFiltersHelper
import com.pelmeza.client.featureflags.FeatureFlags2

class ExploreTabFragment : ContentTabFragment() {
    override val tabKey = FragmentKeys.Explore.id

    override val showsTabBar = true

    /**
     * Built on first access, so the arguments and the string resource are read only then, not when
     * the fragment is constructed.
     */
    private val rootContextLink by lazy {
        Link(
            "context",
            FeatureFlags2.instance.getVariantLink("context/explore", arguments?.getString("new_navigation_variant")),
            getString(StringResources.str_explore),
            "explore",
            null
        )
    }

    override fun setRootContextLoading(animated: Boolean) {
        getNavigator().openLink(rootContextLink, animated)
    }

    override fun createCallbacks(): ContentGateNavigator {
        // All navigator methods except resolveTitle pass straight through to the base callbacks.
        return ExploreContextOpener(super.createCallbacks())
    }

    override fun shouldShowFilterButton(): Boolean {
            val fragments = childFragmentManager.fragments
            // Only the topmost child fragment counts, and an empty child list means the user is
            // not searching.
            val isSearching = fragments.isNotEmpty() && fragments.last() is SearchInputFragment
            // The safe cast gives null when the loading state is not a ContentContext, so
            // containsStyleToken may receive a null style.
            return isSearching || (getNavigator().getCurrentFragment()?.loadingState?.value as? ContentContext)?.style.containsStyleToken("show-filter-button")
    }

    class ExploreContextOpener(private val delegate: ContentGateNavigator) : ContentGateNavigator by delegate {
        override fun resolveTitle(originalUrl: String): String {
            return SearchlightLanguageFiltersHelper.withLanguageFilters(originalUrl)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observation is bound to this fragment as lifecycle owner.
        SearchlightLanguageFiltersHelper.chosenLanguages.observe(this) {
            // The host must be a MainPagerActivity, or the cast on the next line throws.
            getNavigator().getCurrentFragment()?.reloadContent()
            (activity as MainPagerActivity).onLanguageFiltersChanged()
        }
    }

    override fun trackPageEntered() {
        // Entry is tracked only when contentLink is non-null, while exit tracking passes it even
        // when it is null.
        contentLink?.let { Track.trackContextLink(it) }
    }

    override fun trackPageExit() {
        Track.trackContentGateSearchShown(contentLink)
    }

    override fun showHelpPopupIfNeeded() {
    }

    companion object
}
