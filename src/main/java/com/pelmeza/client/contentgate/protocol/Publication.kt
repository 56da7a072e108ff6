/*
 * Nullable publication record: id, title, category and its latest issue as Content.
 */
package com.pelmeza.client.contentgate.protocol

import com.pelmeza.client.parseddata.Content

data class Publication(
    val id: String?,
    val title: String?,
    val latest_issue: Content?,
    val category: String?,
)
