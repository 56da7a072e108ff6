/*
 * Nullable width and height; any Number subtype, integer or fractional, is accepted.
 */
package com.pelmeza.client.contentgate.protocol

data class AspectRatio(
    val width: Number?,
    val height: Number?
)
