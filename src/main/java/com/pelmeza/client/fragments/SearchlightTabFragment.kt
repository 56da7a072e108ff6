package com.pelmeza.client.fragments

import android.os.Bundle
import androidx.lifecycle.Observer
import com.pelmeza.client.StringResources
import com.pelmeza.client.Track
import com.pelmeza.client.activity.MainPagerActivity
import com.pelmeza.client.contentgate.ContextOpener
import com.pelmeza.client.contentgate.hasStyle
import com.pelmeza.client.contentgate.protocol.Link
import com.pelmeza.client.contentgate.search.SearchInputFragment
import com.pelmeza.client.contentgate.search.SearchlightLanguageFiltersHelper

class SearchlightTabFragment : ContentTabFragment() {
    companion object

    override val trackingKey = FragmentKeys.TabKeys.SEARCH.key

    override val isNavigationShown = true

    private val rootContextLinkLazy = lazy {
        Link("context", "search/context/search_root", getString(StringResources.str_search),
                "search", null)
    }

    private val rootContextLink: Link
        get() = rootContextLinkLazy.value

    override fun createContextOpener(): ContextOpener {
        val contextOpener = super.createContextOpener()
        return ContextOpenerDelegate(contextOpener)
    }

    override fun openRootContext(fromRoot: Boolean) {
        contextOpener.openLink(rootContextLink, fromRoot)
    }

    override fun shouldShowFilterButton(): Boolean {
        val fragments = childFragmentManager.fragments
        return !fragments.isEmpty() && fragments.last() is SearchInputFragment
                || contextOpener.screenState?.contentContextData?.value?.style
                        .hasStyle("show-filter-button")
    }

    override fun trackOpen() {
        currentLink?.let { Track.linkOpened(it) }
    }

    override fun trackClose() {
        Track.linkClosed(currentLink)
    }

    override fun onReset() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val chosenLanguages = SearchlightLanguageFiltersHelper.instance.chosenLanguages
        chosenLanguages.observe(this, Observer { _ ->
            contextOpener.screenState?.refresh()
            (activity as MainPagerActivity).refreshTabs()
        })
    }

    // Delegates everything to the default opener, but adds the chosen language filters to resolved links.
    private class ContextOpenerDelegate(contextOpener: ContextOpener) : ContextOpener by contextOpener {
        override fun resolveLink(originalUrl: String): String =
                SearchlightLanguageFiltersHelper.instance.withLanguageFilters(originalUrl)
    }
}
