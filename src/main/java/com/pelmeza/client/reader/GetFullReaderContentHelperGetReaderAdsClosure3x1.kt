/*
 * Holds the arguments for one reader-ads request and, when invoked, sends them through the
 * helper's apiV2, returning the raw Retrofit response.
 */
package com.pelmeza.client.reader

import com.pelmeza.client.parseddata.ReaderContentAds
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

internal class GetFullReaderContentHelperGetReaderAdsClosure3x1(
    private val helper: GetFullReaderContentHelper,
    private val issueId: String?,
    private val contentResolution: Int,
    private val thumbResolution: String,
    private val webpEnabledResult: String?,
    private val authToken: String,
    private val activeProfileId: AtomicReference<String?>,
) : suspend (CoroutineScope) -> Response<ReaderContentAds> {

    override suspend fun invoke(scope: CoroutineScope): Response<ReaderContentAds> {
        // The profile id is read from the AtomicReference only now, so its current value is sent;
        // a null issueId throws before any request.
        return helper.apiV2.requireApi().getAds(
            issueId!!,
            contentResolution,
            thumbResolution,
            webpEnabledResult,
            authToken,
            activeProfileId.get()
        )
    }
}
