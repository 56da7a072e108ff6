package com.pelmeza.client.data

import android.content.res.Resources
import app.resources.Drawables
import app.resources.StringIds
import com.pelmeza.client.mylibrary.MyLibraryWrapperFragment

class MyLibraryTabInfo(resources: Resources) :
    TabInfo(
        title = resources.getString(StringIds.str_my_library),
        iconId = Drawables.ic_library_unselected
    ) {
    override val tabFragmentInfo : TabFragmentInfo =
        TabFragmentInfo(
            title = resources.getString(StringIds.str_my_library),
            tagID = "MyLibraryWrapperFragment",
            screenName = "MyLibraryWrapperFragment",
            TabClass = MyLibraryWrapperFragment::class.java,
            hideBottomBar = false,
            tabChangeMethod = null
        )
}
