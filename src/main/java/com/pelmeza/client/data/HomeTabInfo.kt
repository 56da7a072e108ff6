/*
 * Describes the home tab: its title and inactive icon for the tab bar, plus the fragment details
 * used to show HomeFragment with no sub-tabs and no arguments.
 */
package com.pelmeza.client.data

import android.content.res.Resources
import app.resources.Drawables
import app.resources.StringIds
import com.pelmeza.client.fragments.HomeFragment

class HomeTabInfo(private val resources: Resources) :
    TabInfo(
        title = resources.getString(StringIds.str_home),
        iconResourceInactiveId = Drawables.ic_home_unselected
    ) {
    /**
     * The title is read again from the same string id, so it matches the tab bar title.
     */
    override val tabFragmentInfo : TabFragmentInfo =
        TabFragmentInfo(
            title = resources.getString(StringIds.str_home),
            tag = "ContentGateHome",
            gaTag = "ContentGateHome",
            clazz = HomeFragment::class.java,
            hasSubTabs = false,
            bundle = null
        )
}
