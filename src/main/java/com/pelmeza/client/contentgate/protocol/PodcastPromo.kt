/*
 * Nullable promo fields; latest_episode_publish_date stays an unparsed String.
 */
package com.pelmeza.client.contentgate.protocol

data class PodcastPromo(
        val podcast_id: String?,
        val name: String?,
        val image_url: String?,
        val latest_episode_publish_date: String?,
        val publication_title: String?
)
