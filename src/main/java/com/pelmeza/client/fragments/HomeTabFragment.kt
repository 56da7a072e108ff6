package com.pelmeza.client.fragments

import com.pelmeza.client.StringResources
import com.pelmeza.client.Track
import com.pelmeza.client.contentgate.protocol.Link
import com.pelmeza.client.featureflags.FeatureFlags2
import com.pelmeza.client.onboarding.HelpPopupManager
import com.pelmeza.client.AppUtils

class HomeTabFragment : ContentTabFragment() {
    override val contentKey = FragmentKeys.Home.id

    override val showsTabBar = true

    private val rootContextLink by lazy {
        Link(
            "context",
            FeatureFlags2.instance.getVariantLink("context/home", arguments?.getString("new_navigation_variant")),
            getString(StringResources.str_home),
            "home",
            null
        )
    }

    override fun openRootLink(animated: Boolean) {
        contextOpener.openLink(rootContextLink, animated)
    }

    override fun trackPageView() {
        if (!isLoadingContent) {
            link?.let { Track.instance.viewPage(it) }
        }
    }

    override fun trackPageClick() {
        Track.instance.clickDiscover(link)
    }

    override fun onContentReady() {
        if (!AppUtils.isFragmentDestroyed(this) && !isLoadingContent) {
            // Show help popup if needed
            if (HelpPopupManager.getInstance().shouldShow(HelpPopupManager.EHelpLocation.DiscoverGrid)) {
                HelpPopupManager.getInstance().show(activity, view, HelpPopupManager.EHelpLocation.DiscoverGrid)
            }
        }
    }

    companion object
}
