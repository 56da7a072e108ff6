/*
 * Holds the arguments for one reader-links request and, when invoked, sends them through the
 * helper's apiV1, returning the raw Retrofit response.
 */
package com.pelmeza.client.reader

import com.pelmeza.client.parseddata.ReaderLinksHolder
import kotlinx.coroutines.CoroutineScope
import retrofit2.Response

internal class GetFullReaderContentHelperGetReaderLinksClosure3x1(
    private val helper: GetFullReaderContentHelper,
    private val contentType: String,
    private val issueId: String?,
    private val authToken: String,
) : suspend (CoroutineScope) -> Response<ReaderLinksHolder> {

    override suspend fun invoke(scope: CoroutineScope): Response<ReaderLinksHolder> {
        // Only content type, issue id and token are sent; a null issueId throws first.
        return helper.apiV1.api.getReaderLinks(
            contentType,
            issueId!!,
            authToken,
        )
    }
}
