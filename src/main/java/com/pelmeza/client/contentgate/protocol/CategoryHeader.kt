/*
 * Wraps a single category key that may be null.
 */
package com.pelmeza.client.contentgate.protocol

data class CategoryHeader(
    val category_key: String?,
)
