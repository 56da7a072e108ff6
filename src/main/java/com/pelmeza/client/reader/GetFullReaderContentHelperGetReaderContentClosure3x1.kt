/*
 * Holds the arguments for one reader-content request and, when invoked, sends them through the
 * helper's apiV1, returning the raw Retrofit response.
 */
package com.pelmeza.client.reader

import com.pelmeza.client.parseddata.ReaderContent
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

internal class GetFullReaderContentHelperGetReaderContentClosure3x1(
    private val helper: GetFullReaderContentHelper,
    private val contentType: String,
    private val issueId: String?,
    private val contentResolution: Int,
    private val webpEnabledResult: String?,
    private val authToken: String,
) : suspend (CoroutineScope) -> Response<ReaderContent> {

    override suspend fun invoke(scope: CoroutineScope): Response<ReaderContent> {
        // Unlike the ads request, no thumbnail resolution or profile id is sent; a null issueId
        // throws before the call.
        return helper.apiV1.api.getReaderContent(
            contentType,
            issueId!!,
            contentResolution,
            webpEnabledResult,
            authToken,
        )
    }
}
