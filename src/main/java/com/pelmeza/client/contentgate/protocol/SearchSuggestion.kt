/*
 * Holds a nullable publication and suggestion text; neither has a default, so callers must pass
 * both.
 */
package com.pelmeza.client.contentgate.protocol

data class SearchSuggestion(
    val publication: Publication?,
    val search_suggestion: String?
)
