/*
 * Immutable favorites tab state: the issue strings, the selected subset, the edit flag and the
 * current sort type.
 */
package com.pelmeza.client.mylibrary.tabs.favorites

import com.pelmeza.client.mylibrary.MyLibrarySortType

internal data class FavoritesData(
    val issues: List<String> = emptyList(),
    val selectedIssues: Set<String> = emptySet(),
    val isEditMode: Boolean = false,
    val currentSortType: MyLibrarySortType,
) {
    /**
     * Compares sizes only, so two empty collections count as all selected.
     */
    fun isAllSelected() = issues.size == selectedIssues.size
}
