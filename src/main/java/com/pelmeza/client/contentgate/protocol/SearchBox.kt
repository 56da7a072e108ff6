package com.pelmeza.client.contentgate.protocol

/**
 * Property names are used as the JSON keys, so renaming one stops that field from being read.
 * Every field may be null.
 */
data class SearchBox(
    /** Endpoint for doing a search */
    val search_url: String?,
    /** Endpoint for getting suggestions */
    val suggest_url: String?,
    /** Text that the search field can be pre-filled with */
    val prefill: String?,
    /** Hint shown in the search field */
    val hint: String?,
    /** Title of the search box */
    val title: String?,
    /** Identifier used for tracking */
    val tracking_id: String?,
    /** The style of the search box */
    val style: String?
)
