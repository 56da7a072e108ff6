/*
 * A content tab rooted at the fixed "context/newspapers" path, with no variant lookup. It tracks
 * entry by its context link and exit as a Discover screen being shown.
 */
package com.pelmeza.client.fragments

import com.pelmeza.client.StringResources
import com.pelmeza.client.Track
import com.pelmeza.client.contentgate.protocol.Link

class NewspapersTabFragment : ContentTabFragment() {
    override val tabKey = FragmentKeys.Newspapers.id

    override val showsTabBar = true

    override fun setRootContextLoading(animated: Boolean) {
        getNavigator().openLink(rootContextLink, animated)
    }

    /**
     * Declared below its use, but because it is lazy it is built on the first
     * setRootContextLoading call.
     */
    private val rootContextLink by lazy {
        Link(
            "context",
            "context/newspapers",
            getString(StringResources.str_newspapers),
            "newspapers",
            null
        )
    }

    override fun trackPageEntered() {
        contentLink?.let { Track.trackContextLink(it) }
    }

    override fun trackPageExit() {
        Track.trackContentGateDiscoverShown(contentLink)
    }

    companion object
}
