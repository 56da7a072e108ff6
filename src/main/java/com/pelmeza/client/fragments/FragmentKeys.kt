package com.pelmeza.client.fragments

/**
 * Keys of the app's top-level screens: [id] names a tab for tracking, [route] is its navigation root.
 */
sealed class FragmentKeys(val id: String) {

    fun route(): String = id

    data object Home : FragmentKeys(TabKey.Home.key)

    data object Explore : FragmentKeys(TabKey.Explore.key)

    data object Newspapers : FragmentKeys("NewspapersTab")

    data object Magazines : FragmentKeys("MagazinesTab")

    /** Screens as named in tracking. */
    enum class Screen(val trackingName: String) {
        DISCOVER("Discover")
    }

    /** Tabs of the main pager. */
    enum class TabKeys(val key: String) {
        SEARCH("SearchTab")
    }
}
