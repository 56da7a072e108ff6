/*
 * Nullable podcast fields; metadata here is a plain String, not Metadata.
 */
package com.pelmeza.client.contentgate.protocol

data class Podcast(
        val id : String?,
        val name : String?,
        val image_url : String?,
        val metadata : String?
)
