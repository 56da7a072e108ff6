package com.pelmeza.client.contentgate.protocol

import com.google.gson.annotations.SerializedName
import com.pelmeza.client.parseddata.Content
import com.pelmeza.client.parseddata.Image

/**
 * Publication header information
 */
data class PublicationHeader(
    /** Short text describing the publication */
    val description: String? = null,
    /** The txt-name of the publication */
    val title: String? = null,
    /** Unique identifier of the publication */
    val publication_id: String? = null,
    /** Unique identifier of this edition of the publication */
    val issue_id: String? = null,
    /** List of all the available edition of this publication */
    val editions: List<PublicationEdition>? = null,
    /** The identifier of the edition requested */
    val edition_id: String? = null,
    /** The style of the header indicating the recommended used look. */
    val style: String? = null,
    /** The full logo */
    @SerializedName("full_logo")
    val fullLogo: Image? = null,
    /** Header information of the hero issue of the publication */
    val hero_issue: Content? = null,
    /** Url to the image */
    @SerializedName("imageurl")
    val imageUrl: String = "",
    /** Publish date */
    @SerializedName("publish_date")
    val publishDate: String? = null
)
