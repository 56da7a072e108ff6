/*
 * Suspend lambda object that loads an issue by id through the activity and passes the start
 * tracking along. The coroutine scope argument is not used.
 */
package com.pelmeza.client.activity

import com.pelmeza.client.data.Issue

import kotlinx.coroutines.CoroutineScope

internal class RegionalSettingsActivityGetIssueFromDbThenDoParentalCheckThenStartIssueReaderIfPagesExistIssueClosure1x1(
    private val activity: RegionalSettingsActivity,
    private val issueId: String,
    private val startReaderTracking: StartReaderTracking,
) : suspend (CoroutineScope) -> Issue? {
    override suspend fun invoke(scope: CoroutineScope): Issue? {
        return activity.onLoadIssue(issueId, startReaderTracking)
    }
}
