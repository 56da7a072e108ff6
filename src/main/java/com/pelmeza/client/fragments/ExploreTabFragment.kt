package com.pelmeza.client.fragments

import android.os.Bundle
import com.pelmeza.client.StringResources
import com.pelmeza.client.Track
import com.pelmeza.client.activity.MainPagerActivity
import com.pelmeza.client.contentgate.ContextOpener
import com.pelmeza.client.contentgate.hasStyle
import com.pelmeza.client.contentgate.protocol.Link
import com.pelmeza.client.contentgate.search.SearchInputFragment
import com.pelmeza.client.contentgate.search.SearchlightLanguageFiltersHelper
import com.pelmeza.client.featureflags.FeatureFlags2

class ExploreTabFragment : ContentTabFragment() {
    override val contentKey = FragmentKeys.Explore.id

    override val showsTabBar = true

    private val rootContextLink by lazy {
        Link(
            "context",
            FeatureFlags2.instance.getVariantLink("context/explore", arguments?.getString("new_navigation_variant")),
            getString(StringResources.str_explore),
            "explore",
            null
        )
    }

    override fun openRootLink(animated: Boolean) {
        contextOpener.openLink(rootContextLink, animated)
    }

    override fun createContextOpener(): ContextOpener {
        return ExploreContextOpener(super.createContextOpener())
    }

    override val shouldShowFilterButton: Boolean
        get() {
            val fragments = childFragmentManager.fragments
            val isSearching = fragments.isNotEmpty() && fragments.last() is SearchInputFragment
            return isSearching || hasStyle(contextOpener.getScreenState()?.getContentContextData()?.value?.style, "show-filter-button")
        }

    class ExploreContextOpener(private val delegate: ContextOpener) : ContextOpener by delegate {
        override fun resolveLink(originalUrl: String): String {
            return SearchlightLanguageFiltersHelper.instance.withLanguageFilters(originalUrl)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        SearchlightLanguageFiltersHelper.instance.chosenLanguages.observe(this) {
            contextOpener.getScreenState()?.reloadPage()
            (activity as MainPagerActivity).onLanguageFiltersChanged()
        }
    }

    override fun trackPageView() {
        link?.let { Track.instance.viewPage(it) }
    }

    override fun trackPageClick() {
        Track.instance.clickPage(link)
    }

    override fun onContentReady() {
    }

    companion object
}
