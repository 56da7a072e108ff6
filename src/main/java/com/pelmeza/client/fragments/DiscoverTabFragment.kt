package com.pelmeza.client.fragments

import com.pelmeza.client.AppUtils
import com.pelmeza.client.StringResources
import com.pelmeza.client.Track
import com.pelmeza.client.contentgate.protocol.Link
import com.pelmeza.client.onboarding.HelpPopupManager

class DiscoverTabFragment : ContentTabFragment() {

    companion object DiscoverTabFactory

    override fun sourceName(): String {
        return FragmentKeys.Screen.DISCOVER.trackingName
    }

    override fun isTopLevel(): Boolean {
        return true
    }

    override fun setToolbarTitle(reload: Boolean) {
        contextOpener.openLink(rootContextLink, reload)
    }

    override fun trackLink() {
        currentLink()?.let { Track.trackLink(it) }
    }

    override fun trackPage() {
        Track.trackPage(currentLink())
    }

    override fun showToolBarHelpIfNecessary() {
        if (!AppUtils.isFragmentDestroyed(this) && !shouldSuppressHelp()) {
            if (HelpPopupManager.getInstance().shouldShow(HelpPopupManager.EHelpLocation.DiscoverGrid)) {
                HelpPopupManager.getInstance().show(activity, view, HelpPopupManager.EHelpLocation.DiscoverGrid)
            }
        }
    }

    private val rootContextLink: Link by lazy { Link("context", "context/discover", getString(StringResources.str_discover), "discover", null) }

}
