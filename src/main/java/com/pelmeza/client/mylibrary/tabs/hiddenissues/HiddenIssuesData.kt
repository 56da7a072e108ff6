/*
 * Holds the hidden issues to show, empty by default, together with the sort currently applied to
 * them.
 */
package com.pelmeza.client.mylibrary.tabs.hiddenissues

import com.pelmeza.client.data.Issue
import com.pelmeza.client.mylibrary.MyLibrarySortType

internal data class HiddenIssuesData(
    val issues: List<Issue> = emptyList(),
    val currentSortType: MyLibrarySortType,
)
