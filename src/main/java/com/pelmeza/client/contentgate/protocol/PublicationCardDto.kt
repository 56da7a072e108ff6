/*
 * Gson maps JSON keys image_url and latest_content_publish_date onto image and publishedDate.
 */
package com.pelmeza.client.contentgate.protocol

import com.google.gson.annotations.SerializedName

data class PublicationCardDto(
    val id: String? = null,
    @SerializedName("image_url")
    val image: String? = null,
    val title: String? = null,
    @SerializedName("latest_content_publish_date")
    val publishedDate: String? = null,
    val items: List<PublicationItemDto>?,
)
