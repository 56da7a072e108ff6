package com.pelmeza.client.mylibrary.tabs.bookmarks

import com.pelmeza.client.mylibrary.MyLibrarySortType

internal data class BookmarksData(
    val bookmarks: List<MyBookmark> = listOf(),
    val selectedBookmarks: Set<MyBookmark> = setOf(),
    val isEditMode: Boolean = false,
    val currentSortType: MyLibrarySortType
) {
    val isAllSelected: Boolean
        get() = bookmarks.size == selectedBookmarks.size
}
