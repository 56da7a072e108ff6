/*
 * Pairs a tab's title and inactive icon resource id with the TabFragmentInfo that describes its
 * fragment.
 */
package com.pelmeza.client.data

import android.os.Bundle
import com.pelmeza.client.fragments.NavigationFragment

abstract class TabInfo(val title: String, val iconResourceInactiveId: Int) {
    abstract val tabFragmentInfo: TabFragmentInfo

    companion object {
        /**
         * Returns an anonymous subclass whose tabFragmentInfo is built once at construction from
         * the same title, so both titles always match.
         */
        fun create(
            title: String,
            iconResourceInactiveId: Int,
            tag: String?,
            gaTag: String?,
            clazz: Class<out NavigationFragment?>?,
            hasSubTabs: Boolean,
            bundle: Bundle?,
        ): TabInfo {
            return object : TabInfo(title, iconResourceInactiveId) {
                override val tabFragmentInfo: TabFragmentInfo =
                    TabFragmentInfo(title, tag, gaTag, clazz, hasSubTabs, bundle)
            }
        }
    }
}
