/*
 * One page of an issue: optional page number, content and highlight text.
 */
package com.pelmeza.client.contentgate.protocol

import com.pelmeza.client.parseddata.Content

data class IssuePage(
    val page: Int?,
    val content: Content?,
    val highlight: String?,
)
