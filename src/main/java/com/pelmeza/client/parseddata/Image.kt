package com.pelmeza.client.parseddata

/**
 * An image in several sizes.
 */
data class Image(
    val variants: List<Variant> = emptyList()
)
