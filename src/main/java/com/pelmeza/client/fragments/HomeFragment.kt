/*
 * Home tab keyed by TabKey.Home, with a visible top bar titled with the home string and an action
 * button that starts out loading. It reports the visibility of a fixed home link, tracks the
 * current content link on entry only while no dialog is showing, tracks the discover screen on
 * exit and shows the discover-grid help popup when allowed.
 */
package com.pelmeza.client.fragments

import com.pelmeza.client.Track
import com.pelmeza.client.contentgate.protocol.Link
import com.pelmeza.client.AppUtils
import com.pelmeza.client.onboarding.HelpPopupManager
import com.pelmeza.di.topappbar.TopAppBarState
import com.pelmeza.di.topappbar.TopAppBarState2
import app.resources.StringIds

class HomeFragment : ContentTabFragment() {

    override val tabKey: String = TabKey.Home.key

    /**
     * Always true, so isTabSwipeable always returns true.
     */
    private val canGoBack: Boolean = true
    override val popupConfig: TopAppBarState2 by lazy {
        TopAppBarState2(
            visible = true,
            title = StringIds.str_home,
            actionButtonState = TopAppBarState.Loading()
        )
    }
    private val homeLink: Link by lazy {
        Link("context", "context/home", getString(StringIds.str_home), "home", null)
    }

    override fun isTabSwipeable(): Boolean {
        return canGoBack
    }

    override fun trackHomeVisibility(visible: Boolean) {
        tabHelper().setLinkVisible(homeLink, visible)
    }

    override fun trackPageEntered() {
        if (!isDialogShowing()) {
            contentLink?.let {
                Track.trackContextLink(it)
            }
        }
    }

    override fun trackPageExit() {
        Track.trackContentGateDiscoverShown(contentLink)
    }

    override fun showHelpPopupIfNeeded() {
        // Skipped once the fragment is destroyed or while a dialog is showing.
        if (!AppUtils.isFragmentDestroyed(this) && !isDialogShowing()) {
            val popupManager = HelpPopupManager.getInstance()
            val location = HelpPopupManager.EHelpLocation.DiscoverGrid
            if (popupManager.shouldShow(location)) {
                HelpPopupManager.getInstance().show(activity, view, location)
            }
        }
    }

    companion object
}
