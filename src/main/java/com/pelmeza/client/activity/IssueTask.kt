/*
 * Issue download task that, once the download completes, passes the resulting issue to the
 * activity's reader start along with the content, page index and tracking it was built with.
 */
package com.pelmeza.client.activity

import app.task.IssueDownloadTask

import com.pelmeza.client.TrackingData
import com.pelmeza.client.data.Issue
import com.pelmeza.client.pageindex.PageIndex
import com.pelmeza.client.parseddata.Content

class IssueTask(
    private val activity: RegionalSettingsActivity,
    private val content: Content,
    private val pageIndex: PageIndex,
    private val startReaderTracking: StartReaderTracking,
    private val trackingData: TrackingData,
) : IssueDownloadTask() {
    override fun onPostExecute(result: Issue?) {
        openIssue(result)
    }

    private fun openIssue(issue: Issue?) {
        // A null issue is passed through unchanged, and the activity decides what follows.
        activity.onStartReader(
            content = content,
            issue = issue,
            pageIndex = pageIndex,
            startReaderTracking = startReaderTracking,
            trackingData = trackingData
        )
    }
}
