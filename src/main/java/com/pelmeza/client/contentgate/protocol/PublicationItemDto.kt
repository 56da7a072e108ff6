/*
 * Pairs a nullable article with a nullable style string; both default to null, so either may be
 * omitted.
 */
package com.pelmeza.client.contentgate.protocol

import com.pelmeza.client.parseddata.Article

data class PublicationItemDto(
    val article: Article? = null,
    val style: String? = null,
)
