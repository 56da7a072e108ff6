/*
 * Suspend step run after content is fetched. It decides which issue to open, loading one by the
 * content's id only when none was given, then hands the content, the issue, the page index and the
 * tracking to the activity.
 */
package com.pelmeza.client.activity

import com.pelmeza.client.TrackingData
import com.pelmeza.client.data.Issue
import com.pelmeza.client.pageindex.PageIndex
import com.pelmeza.client.parseddata.Content

import kotlinx.coroutines.CoroutineScope

internal class RegionalSettingsActivityHandleGetContentSuccessfulClosure(
    private val issue: Issue?,
    private val activity: RegionalSettingsActivity,
    private val content: Content,
    private val startReaderTracking: StartReaderTracking,
    private val pageIndex: PageIndex,
    private val trackingData: TrackingData,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Falls back to the stored issue when none was passed in
        val issueToOpen = issue ?: activity.onLoadIssue(content.id, startReaderTracking)
        // Runs only after any load has resumed, so it sees the loaded issue.
        activity.onContentLoaded(content, issueToOpen, pageIndex, startReaderTracking, trackingData)
    }
}
