/*
 * Starts three IO-dispatched async requests in the caller's scope, awaits them and bundles the
 * three responses into one ReaderContentSnapshot, which is always returned. Each request is a
 * closure object that receives only the constructor values it needs, and the profile reference is
 * passed only to the ads request. Saving goes through FullReaderContentMapper and
 * helper.databaseHelper, and logging through helper.logger.
 */
package com.pelmeza.client.reader

import com.pelmeza.client.parseddata.ReaderContent
import com.pelmeza.client.parseddata.ReaderContentAds
import com.pelmeza.client.parseddata.ReaderLinksHolder
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import retrofit2.Response

/**
 * Loads reader content, ads and links concurrently in the given scope and,
 * when requested, stores successful content in the database.
 */
internal class GetFullReaderContentHelperGetClosure3(
    internal val saveToDatabase: Boolean,
    private val  helper: GetFullReaderContentHelper,
    private val contentType: String,
    private val issueId: String,
    private val contentResolution: Int,
    private val format: String?,
    private val token: String,
    private val thumbResolution: String,
    private val profile: AtomicReference<String?>,
) : suspend (CoroutineScope) -> ReaderContentSnapshot {
    override suspend fun invoke(scope: CoroutineScope): ReaderContentSnapshot {
        // All three requests are started before any await, so they run at the same time rather
        // than one after another.
        val readerContentDeferred: Deferred<Response<ReaderContent>> = scope.async(
            Dispatchers.IO,
            block = GetFullReaderContentHelperGetReaderContentClosure3x1(
                helper,
                contentType,
                issueId,
                contentResolution,
                format,
                token
            )
        )
        val readerAdsDeferred: Deferred<Response<ReaderContentAds>> = scope.async(
            Dispatchers.IO,
            block = GetFullReaderContentHelperGetReaderAdsClosure3x1(
                helper,
                issueId,
                contentResolution,
                thumbResolution,
                format,
                token,
                profile
            )
        )
        val readerLinksDeferred: Deferred<Response<ReaderLinksHolder>> = scope.async(
            Dispatchers.IO,
            block = GetFullReaderContentHelperGetReaderLinksClosure3x1(
                helper,
                contentType,
                issueId,
                token
            )
        )

        // Awaiting in a fixed order does not make the requests run in sequence, so the total wait
        // is roughly that of the slowest request. If a request threw, its await rethrows that
        // exception, and nothing after it is saved or logged.
        val readerContent: Response<ReaderContent> = readerContentDeferred.await()
        val readerAds: Response<ReaderContentAds> = readerAdsDeferred.await()
        val readerLinks: Response<ReaderLinksHolder> = readerLinksDeferred.await()
        val snapshot = ReaderContentSnapshot(readerContent, readerAds, readerLinks)

        if (saveToDatabase) {
            // When the mapper returns null, the let block is skipped and nothing is stored.
            val fullReaderContent: FullReaderContent? = FullReaderContentMapper.toFullReaderContent(snapshot)
            fullReaderContent?.let { de ->
                if (de.content.success) {
                    helper.databaseHelper.setReaderContent(issueId, de)
                }
            }
        }
        // Logged whether or not the snapshot was saved.
        helper.logger.i(" onNext : $snapshot")

        return snapshot
    }
}
