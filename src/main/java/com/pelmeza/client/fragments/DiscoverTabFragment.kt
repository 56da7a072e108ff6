/*
 * Discover tab of the content pages. It is a root tab whose root is the "context/discover" link,
 * which is opened through the navigator. Entering and leaving the page are tracked, and a one-time
 * help popup can be shown.
 */
package com.pelmeza.client.fragments

import com.pelmeza.client.AppUtils
import com.pelmeza.client.StringResources
import com.pelmeza.client.Track
import com.pelmeza.client.contentgate.protocol.Link
import com.pelmeza.client.onboarding.HelpPopupManager

class DiscoverTabFragment : ContentTabFragment() {

    companion object DiscoverTabFactory

    override fun getTrackingName(): String {
        return FragmentKeys.Screen.DISCOVER.trackingName
    }

    override fun isRootTab(): Boolean {
        return true
    }

    override fun setRootContextLoading(reload: Boolean) {
        getNavigator().openLink(rootContextLink, reload)
    }

    override fun trackPageEntered() {
        getCurrentLink()?.let { Track.trackContextLink(it) }
    }

    override fun trackPageExit() {
        Track.trackContentGateDiscoverShown(getCurrentLink())
    }

    override fun showHelpPopupIfNeeded() {
        // The help popup appears only while the fragment is alive, no dialog is showing, and the
        // manager allows the DiscoverGrid location.
        if (!AppUtils.isFragmentDestroyed(this) && !isDialogShowing()) {
            if (HelpPopupManager.getInstance().shouldShow(HelpPopupManager.EHelpLocation.DiscoverGrid)) {
                HelpPopupManager.getInstance().show(activity, view, HelpPopupManager.EHelpLocation.DiscoverGrid)
            }
        }
    }

    /**
     * Built lazily because getString needs an attached fragment; the title is then fixed for this
     * instance.
     */
    private val rootContextLink: Link by lazy { Link("context", "context/discover", getString(StringResources.str_discover), "discover", null) }

}
