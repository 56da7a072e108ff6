/*
 * Immutable state for a bookmark list: the loaded bookmarks, which ones are selected in edit mode,
 * and the active sort type.
 */
package com.pelmeza.client.mylibrary.tabs.bookmarks

import com.pelmeza.client.data.Bookmark
import com.pelmeza.client.mylibrary.MyLibrarySortType

internal data class BookmarksData(
    val bookmarks: List<Bookmark> = listOf(),
    val selectedBookmarks: Set<Bookmark> = setOf(),
    val isEditMode: Boolean = false,
    val currentSortType: MyLibrarySortType
) {
    /**
     * Compares only sizes, so it is true when both are empty, e.g. 0 bookmarks and 0 selected.
     */
    val isAllSelected: Boolean
        get() = bookmarks.size == selectedBookmarks.size
}
