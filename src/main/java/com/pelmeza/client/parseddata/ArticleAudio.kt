/*
 * Gson-parsed audio details for an article; every field defaults to null.
 */
package com.pelmeza.client.parseddata

import com.google.gson.annotations.SerializedName

data class ArticleAudio (
    val url: String? = null,
    val duration: Int? = null,
    @SerializedName("image_url") val imageUrl: String? = null
)
