/*
 * Hero block: a publication plus an optional logo read from the full_logo key.
 */
package com.pelmeza.client.contentgate.protocol

import com.google.gson.annotations.SerializedName
import com.pelmeza.client.parseddata.Image

data class HeroPublicationBlock(
    val publication: Publication,
    @SerializedName("full_logo")
    val fullLogo: Image?,
)
