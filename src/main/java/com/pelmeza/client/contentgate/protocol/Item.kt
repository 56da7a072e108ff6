/*
 * A single entry with one nullable field per kind of content, plus a style string, each defaulting
 * to null.
 */
package com.pelmeza.client.contentgate.protocol

import com.pelmeza.client.audio.models.PodcastEpisode
import com.pelmeza.client.parseddata.Article
import com.pelmeza.client.parseddata.Content

/**
 * Property names serve as-is for the snake_case JSON keys, and nothing limits how many are set.
 */
data class Item(
    val generic_simple: GenericSimple? = null,
    val generic_card: GenericCard? = null,
    val article: Article? = null,
    val issue: Content? = null,
    val publication: Publication? = null,
    val page: IssuePage? = null,
    val podcast_episode: PodcastEpisode? = null,
    val podcast: Podcast? = null,
    val style: String? = null,
    val playlist: Playlist? = null,
    val publication_card: PublicationCardDto? = null,
)
