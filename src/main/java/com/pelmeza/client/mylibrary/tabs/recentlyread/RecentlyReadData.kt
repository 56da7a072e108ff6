/*
 * Pairs an issue list, empty unless given, with the sort type currently applied to it.
 */
package com.pelmeza.client.mylibrary.tabs.recentlyread

import com.pelmeza.client.data.Issue
import com.pelmeza.client.mylibrary.MyLibrarySortType

internal data class RecentlyReadData(
    val issues: List<Issue> = emptyList(),
    val currentSortType: MyLibrarySortType
)
