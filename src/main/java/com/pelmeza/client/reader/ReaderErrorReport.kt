/*
 * Builds a MonitoringException for a failed reader issue and reports it. Both report methods build
 * the message with describeState and get the cause from resolveError, so when overrideError is set
 * it replaces originalError as the cause.
 */
package com.pelmeza.client.reader

import events.IapDialogTracker
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.data.Issue
import com.pelmeza.client.parseddata.Subscription
import com.pelmeza.client.utils.MonitoringException

class ReaderErrorReport(
    private val issue: Issue,
    private val fullContent: FullReaderContent?,
    private val contentBundle: ReaderContentSnapshot?,
    val originalError: Throwable?,
    private val overrideError: Throwable?
) {
    /**
     * Joins the issue id, the client's incorrectAccountId, both content objects and the
     * subscription error code with spaces. Any null part prints as "null", and the subscription
     * code is null when there is no account.
     */
    private fun describeState(): String {
        val incorrectId = PelmezaClient.getInstance().incorrectAccountId
        val account = PelmezaClient.getInstance().account
        val sub: Subscription? = account?.getSubscriptionByType(issue.mPublicationType)
        val subCode = sub?.toErrorCode()
        return "${issue.mIssueId} $incorrectId $fullContent $contentBundle $subCode"
    }

    private fun resolveError(): Throwable? = overrideError ?: originalError

    /**
     * Puts the IapDialogTracker attempt count in front of the usual state text.
     */
    fun reportIapAttempts() {
        val tracker = IapDialogTracker
        MonitoringException(
            "Attempts made to show IAP dialog: ${tracker.attemptCount()}, ${describeState()}",
            resolveError()
        ).report()
    }

    fun reportError() {
        MonitoringException(describeState(), resolveError()).report()
    }
}
