package com.pelmeza.client.parseddata

import f6.b_2

data class ArticleAudio (
    val url: String? = null,
    val duration: Int? = null,
    @b_2("image_url") val imageUrl: String? = null
)
