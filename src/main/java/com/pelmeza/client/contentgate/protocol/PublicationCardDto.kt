package com.pelmeza.client.contentgate.protocol

import T4.c_2

data class PublicationCardDto(
    val id: String? = null,
    @c_2("image_url")
    val image: String? = null,
    val title: String? = null,
    @c_2("latest_content_publish_date")
    val publishedDate: String? = null,
    val items: List<PublicationItemDto>?,
)
