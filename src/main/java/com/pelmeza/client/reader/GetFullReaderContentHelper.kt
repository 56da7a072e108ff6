package com.pelmeza.client.reader

import preferences.PreferenceStore
import logging.LogFactory as LoggerFactory
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.data.DatabaseHelper
import com.pelmeza.client.data.Issue
import com.pelmeza.client.utils.ErrorReporter
import com.pelmeza.client.utils.MonitoringException
import com.pelmeza.di.api.ApiV1
import com.pelmeza.di.api.ApiV2
import com.pelmeza.di.repositories.authentication.AuthenticationTokenRepository
import java.time.Duration as JavaDuration
import java.util.concurrent.atomic.AtomicReference
import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.toKotlinDuration
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout

/**
 * Fetches the full reader content for an issue.
 */
public class GetFullReaderContentHelper(
    private val pelmezaClient: PelmezaClient,
    internal val databaseHelper: DatabaseHelper,
    private val sharedPreferencesRepository: PreferenceStore,
    private val authenticationTokenRepository: AuthenticationTokenRepository,
    internal val apiV1: ApiV1,
    internal val apiV2: ApiV2,
) {
    internal val logger = LoggerFactory.create("GetFullReaderContent")

    /**
     * Fetches full reader content with a one minute timeout.
     */
    public suspend fun get(issue: Issue, saveToDatabase: Boolean): ReaderContentSnapshot =
        getWithTimeout(issue, saveToDatabase, 60000.milliseconds)

    /**
     * Fetches full reader content with a specified timeout and either directly returns the result
     * or throws on error.
     */
    public suspend fun getWithTimeout(
        issue: Issue,
        saveToDatabase: Boolean,
        timeout: Duration,
    ): ReaderContentSnapshot {
        val issueId = issue.mIssueId

        val contentResolution = pelmezaClient.pageImageHeight
        val thumbResolution = pelmezaClient.thumbResolution
        // Publication types 1 and 2 map to the content types the API expects. Any other value does
        // not throw; the request still goes out with a marker string as the content type.
        val contentType = when (issue.mPublicationType) {
            1 -> "issue"
            2 -> "newspaper_issues"
            else -> {
                "android-client-bug"
            }
        }
        // Null when WebP is turned off, so no image format is passed to the requests.
        val webpEnabledResult = if (sharedPreferencesRepository.isWebpEnabled()) "webp" else null
        // A missing token is reported but does not stop the fetch; the requests are sent with a
        // marker token instead.
        val authToken = authenticationTokenRepository.getToken() ?: run {
            ErrorReporter.reportError(AssertionError("auth token is null :("))
            "android-client-token-bug"
        }
        // An empty profile id is sent as no profile at all
        val activeProfileId = AtomicReference(pelmezaClient.activeProfileId?.takeIf { it.isNotEmpty() })

        // The whole block passed to withTimeout must finish in time, or all of it is cancelled. A
        // zero or negative timeout expires at once.
        return try {
            withTimeout(
                timeout,
                GetFullReaderContentHelperGetClosure3(
                    saveToDatabase,
                    this,
                    contentType,
                    issueId,
                    contentResolution,
                    webpEnabledResult,
                    authToken,
                    thumbResolution,
                    activeProfileId,
                ),
            )
        } catch (e: TimeoutCancellationException) {
            // This branch must stay ahead of the Throwable one, or timeouts would also go to
            // monitoring. Timeouts are only logged, then rethrown.
            logger.log("Timeout while fetching full reader content for issue $issueId")
            throw e
        } catch (e: Throwable) {
            // Every other throwable, including cancellation from the caller, is reported and then
            // rethrown unchanged.
            MonitoringException(e).report()
            throw e
        }
    }

    /**
     * Fetches full reader content, blocking the calling thread until the transaction is finished.
     */
    public fun getBlocking(issue: Issue, saveToDatabase: Boolean): ReaderContentSnapshot = runBlocking {
        get(issue, saveToDatabase)
    }

    /**
     * Fetches full reader content with a timeout, blocking the calling thread until the
     * transaction is finished.
     */
    public fun getBlockingWithTimeout(
        issue: Issue,
        saveToDatabase: Boolean,
        timeout: JavaDuration,
    ): ReaderContentSnapshot = runBlocking {
        getWithTimeout(issue, saveToDatabase, timeout.toKotlinDuration())
    }

    /**
     * Starts the download in a new coroutine and passes the result to the callback.
     */
    public fun getWithCallback(
        issue: Issue,
        saveToDatabase: Boolean,
        callback: (ReaderContentSnapshot) -> Unit,
    ): Job = MainScope().launch(
        CoroutineExceptionHandler { _, e ->
            logger.log("Failed to fetch full reader content for issue ${issue.mIssueId}: $e")
        },
    ) {
        // Runs on the main dispatcher, so the callback runs on the main thread. A timeout ends the
        // job as a cancellation, which skips the handler; other failures are only logged. In both
        // cases the callback is not called.
        callback(get(issue, saveToDatabase))
    }
}
