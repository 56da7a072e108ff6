/*
 * Immutable holder for one tab's title, tags, fragment class, sub-tab flag and argument Bundle.
 */
package com.pelmeza.client.data

import android.os.Bundle
import com.pelmeza.client.fragments.NavigationFragment

class TabFragmentInfo(
    val title: String,
    val tag: String?,
    val gaTag: String?,
    val clazz: Class<out NavigationFragment?>?,
    val hasSubTabs: Boolean,
    val bundle: Bundle?,
)
