/*
 * A content tab whose root link path comes from a feature-flag variant of "context/home". Entry
 * tracking and the help popup are both skipped while a dialog is showing.
 */
package com.pelmeza.client.fragments

import com.pelmeza.client.StringResources
import com.pelmeza.client.Track
import com.pelmeza.client.contentgate.protocol.Link
import com.pelmeza.client.featureflags.FeatureFlags2
import com.pelmeza.client.onboarding.HelpPopupManager
import com.pelmeza.client.AppUtils

class HomeTabFragment : ContentTabFragment() {
    override val tabKey = FragmentKeys.Home.id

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

    override fun setRootContextLoading(animated: Boolean) {
        getNavigator().openLink(rootContextLink, animated)
    }

    override fun trackPageEntered() {
        // While a dialog covers the tab, no entry is tracked.
        if (!isDialogShowing()) {
            contentLink?.let { Track.trackContextLink(it) }
        }
    }

    override fun trackPageExit() {
        // Reported as the Discover screen being shown, and contentLink may be null here.
        Track.trackContentGateDiscoverShown(contentLink)
    }

    override fun showHelpPopupIfNeeded() {
        // The destroyed check comes first, so the popup is never handed the activity and view of a
        // fragment that is already gone.
        if (!AppUtils.isFragmentDestroyed(this) && !isDialogShowing()) {
            // Show help popup if needed
            if (HelpPopupManager.getInstance().shouldShow(HelpPopupManager.EHelpLocation.DiscoverGrid)) {
                HelpPopupManager.getInstance().show(activity, view, HelpPopupManager.EHelpLocation.DiscoverGrid)
            }
        }
    }

    companion object
}
