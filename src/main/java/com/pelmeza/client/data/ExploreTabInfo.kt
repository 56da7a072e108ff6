/*
 * Describes the explore tab, with its localized title and its unselected search icon. Its fragment
 * info opens ExploreFragment, passes ContentGateExplore as the second and third arguments, and
 * ends with false and null.
 */
package com.pelmeza.client.data

import android.content.res.Resources
import app.resources.Drawables
import app.resources.StringIds
import com.pelmeza.client.fragments.ExploreFragment

class ExploreTabInfo(private val resources: Resources) : TabInfo(
    title = resources.getString(StringIds.str_explore),
    iconResourceInactiveId = Drawables.ic_search_unselected) {

    override val tabFragmentInfo: TabFragmentInfo = TabFragmentInfo(
            resources.getString(StringIds.str_explore),
            "ContentGateExplore",
            "ContentGateExplore",
            ExploreFragment::class.java,
            false, null
        )


}
