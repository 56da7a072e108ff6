/*
 * Holds an article's audio details as read by Gson; every field may be absent, and the JSON key
 * image_url fills imageUrl.
 */
package com.pelmeza.client.audio.models

import com.google.gson.annotations.SerializedName
import androidx.annotation.Keep

@Keep
data class ArticleAudio(
    val url: String? = null,
    val duration: Int? = null,
    @SerializedName("image_url") val imageUrl: String? = null,
)
