/*
 * Holds immutable state for a crossword library list: items, the selected subset, edit mode and
 * sort order.
 */
package com.pelmeza.client.mylibrary.tabs.crosswords

import com.pelmeza.client.mylibrary.MyLibrarySortType

data class CrosswordsData(
        val crosswords: List<Any> = listOf(),
        val selectedCrosswords: Set<Any> = setOf(),
        val isEditMode: Boolean = false,
        val currentSortType: MyLibrarySortType
) {
    fun areAllSelected(): Boolean {
        // Only the sizes are compared, not the contents, so an empty list with no selection counts
        // as all selected.
        return crosswords.size == selectedCrosswords.size
    }
}
