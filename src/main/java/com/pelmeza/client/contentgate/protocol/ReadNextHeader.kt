package com.pelmeza.client.contentgate.protocol

/**
 * Information about a section of next-to-read articles
 */
data class ReadNextHeader(
    val header_text: String?,
    /** Reference to issue that will be used for "next to read" view */
    val issue_id: String?,
    /** Reference to the publication considered for next to read view */
    val publication_id: String?
)
