/*
 * Describes the library tab: its title and inactive icon, plus the fragment details for
 * MyLibraryWrapperFragment with no sub-tabs and no arguments.
 */
package com.pelmeza.client.data

import android.content.res.Resources
import app.resources.Drawables
import app.resources.StringIds
import com.pelmeza.client.mylibrary.MyLibraryWrapperFragment

class MyLibraryTabInfo(resources: Resources) :
    TabInfo(
        title = resources.getString(StringIds.str_my_library),
        iconResourceInactiveId = Drawables.ic_library_unselected
    ) {
    /**
     * resources is only a constructor parameter, but it can be used here because property
     * initializers run during construction.
     */
    override val tabFragmentInfo : TabFragmentInfo =
        TabFragmentInfo(
            title = resources.getString(StringIds.str_my_library),
            tag = "MyLibraryWrapperFragment",
            gaTag = "MyLibraryWrapperFragment",
            clazz = MyLibraryWrapperFragment::class.java,
            hasSubTabs = false,
            bundle = null
        )
}
