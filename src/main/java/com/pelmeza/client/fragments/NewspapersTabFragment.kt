package com.pelmeza.client.fragments

import com.pelmeza.client.StringResources
import com.pelmeza.client.Track
import com.pelmeza.client.contentgate.protocol.Link

class NewspapersTabFragment : ContentTabFragment() {
    override val contentKey = FragmentKeys.Newspapers.id

    override val showsTabBar = true

    override fun openRootLink(animated: Boolean) {
        contextOpener.openLink(rootContextLink, animated)
    }

    private val rootContextLink by lazy {
        Link(
            "context",
            "context/newspapers",
            getString(StringResources.str_newspapers),
            "newspapers",
            null
        )
    }

    override fun trackPageView() {
        link?.let { Track.instance.viewPage(it) }
    }

    override fun trackPageClick() {
        Track.instance.clickNewspapers(link)
    }

    companion object
}
