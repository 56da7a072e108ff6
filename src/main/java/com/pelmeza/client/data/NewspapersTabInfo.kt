/*
 * Describes the newspapers tab, passing TabInfo a title read from the string resource and an icon,
 * and picks which fragment the tab shows by checking a feature flag.
 */
package com.pelmeza.client.data

import android.content.res.Resources
import android.os.Bundle
import com.pelmeza.client.DrawableRes as DrawableResources
import com.pelmeza.client.FeatureFlags
import com.pelmeza.client.StringResources
import com.pelmeza.client.fragments.NewspapersTabFragment
import com.pelmeza.client.fragments.PublicationsFragment

class NewspapersTabInfo(private val resources: Resources) : TabInfo(resources.getString(StringResources.str_newspapers), DrawableResources.pelmeza_design_system_icon_newspaper_mountain_gray) {
    /**
     * As a getter, this checks the flag on every read, so a changed flag affects later reads
     * without rebuilding the object.
     */
    override val tabFragmentInfo: TabFragmentInfo get() =
            if (FeatureFlags.newNewspapersTab().isEnabled()) {
                TabFragmentInfo(title, "Newspapers_new", "NewspapersContentGate", NewspapersTabFragment::class.java, false, null)
            } else {
                // Only the older PublicationsFragment path passes its settings in a Bundle; the
                // new path passes null.
                val bundle = Bundle()
                bundle.putInt("com.pelmeza.client.PUBLICATION_TYPE", 2)
                bundle.putString("com.pelmeza.client.TITLE", resources.getString(StringResources.str_newspapers))
                bundle.putBoolean("com.pelmeza.client.USETITLE", true)
                TabFragmentInfo(title, "Newspapers", "Newspapers", PublicationsFragment::class.java, false, bundle)
            }
}
