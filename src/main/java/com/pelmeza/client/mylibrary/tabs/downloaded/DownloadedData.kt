/*
 * Holds the downloaded-issues list state: the issues, the selected issues, edit mode and sort
 * order.
 */
package com.pelmeza.client.mylibrary.tabs.downloaded

import com.pelmeza.client.data.Issue
import com.pelmeza.client.mylibrary.MyLibrarySortType

internal data class DownloadedData(
    val issues: List<Issue> = emptyList(),
    val selectedIssues: Set<Issue> = emptySet(),
    val isEditMode: Boolean = false,
    val currentSortType: MyLibrarySortType
) {
    /**
     * Compares counts only, so an empty list with nothing selected gives true (0 == 0).
     */
    val isAllSelected: Boolean
        get() = issues.size == selectedIssues.size
}
