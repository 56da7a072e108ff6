package com.pelmeza.client.contentgate

import com.pelmeza.client.contentgate.protocol.SearchSuggestion

/**
 * Static access to the content-gate back end for code that has no injected [com.pelmeza.di.api.ContentGateApi]:
 * goes through the client registered with [ContentContextFragment.ApiClientHolder].
 */
object ContentGateBackendApi {

    /** Search suggestions the back end gives at [suggestUrl] for the typed [query]. */
    suspend fun getSuggestions(suggestUrl: String, query: String): List<SearchSuggestion> =
        ContentContextFragment.ApiClientHolder.requireClient().searchContent(suggestUrl, query)
}
