/*
 * Holds one section of a content response as read with Gson. Every field is nullable and defaults
 * to null, so keys missing from the JSON leave their fields empty.
 */
package com.pelmeza.client.contentgate.protocol

import com.google.gson.annotations.SerializedName

/**
 * Property names match the JSON keys as written, except brileNia, which is filled from the
 * hero_block key.
 */
data class Section(
    val adjust_height_for: String?=null,
    val title:String?=null,
    val height: Number?=null,
    val items:ItemCollection?=null,
    val search_box: SearchBox?=null,
    val publication_header: PublicationHeader?=null,
    val category_header: CategoryHeader?=null,
    val link: Link?=null,
    val layout: String?=null,
    val style: String?=null,
    val tracking_id: String?=null,
    val read_next_header: ReadNextHeader?=null,
    val podcast_promo: PodcastPromo?=null,
    val alert_card: AlertCard?=null,
    val text: String?=null,
    val filter_controls: List<FilterControl>? = null,
    val publication_about: PublicationAbout? = null,
    @SerializedName("hero_block")
    val brileNia: BrileNia? = null,
)
