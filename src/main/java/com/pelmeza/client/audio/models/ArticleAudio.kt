package com.pelmeza.client.audio.models

import T4.c_2
import androidx.annotation.Keep

@Keep
data class ArticleAudio(
    val url: String? = null,
    val duration: Int? = null,
    @c_2("image_url") val imageUrl: String? = null,
)
