/*
 * Fixed set of tab identifiers. key holds the identifier string, such as HomeFragment's tabKey,
 * and toString returns a separate label that matches key only for Home and Explore.
 */
package com.pelmeza.client.fragments

/**
 * Sealed class representing all possible tab keys/identifiers.
 */
sealed class TabKey(val key: String) {
    // Main tabs
    data object Home : TabKey("HomeTab") {
        override fun toString() = "HomeTab"
    }

    data object Explore : TabKey("ExploreTab") {
        override fun toString() = "ExploreTab"
    }

    // Nested content tabs
    data object Bookmarks : TabKey("BookmarksSubTab") {
        override fun toString() = "BookmarksTab"
    }

    data object Downloads : TabKey("DownloadsSubTab") {
        override fun toString() = "Downloaded"
    }

    data object Hidden2 : TabKey("HiddenSubTab") {
        override fun toString() = "Hidden"
    }

    data object RecentlyRead : TabKey("RecentlyReadSubTab") {
        override fun toString() = "RecentlyRead"
    }

    data object Favourites : TabKey("FavouritesSubTab") {
        override fun toString() = "Favourites"
    }

    data object SavedArticles : TabKey("SavedArticlesSubTab") {
        override fun toString() = "SavedArticles"
    }

    data object Crosswords : TabKey("CrosswordsSubTab") {
        override fun toString() = "CrosswordsTab"
    }
}
