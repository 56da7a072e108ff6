package com.pelmeza.client.audio

import androidx.media2.common.MediaItem
import androidx.media2.common.MediaMetadata

/**
 * Reads the values [PelmezaAudioService] stores in the metadata of its media2 [MediaItem]s.
 */
object MediaItemUtils {

    /** Extras key of the [AudioMediaType] the media item plays. */
    const val EXTRA_CONTENT = "PelmezaAudioService.PODCAST_EPISODE"

    fun getAudioUrl(mediaItem: MediaItem): String? =
        mediaItem.metadata?.getString(MediaMetadata.METADATA_KEY_MEDIA_URI)

    fun getDuration(mediaItem: MediaItem): Long? =
        mediaItem.metadata
            ?.takeIf { it.containsKey(MediaMetadata.METADATA_KEY_DURATION) }
            ?.getLong(MediaMetadata.METADATA_KEY_DURATION)

    fun getContent(mediaItem: MediaItem?): AudioMediaType? {
        val extras = mediaItem?.metadata?.extras ?: return null
        extras.classLoader = AudioMediaType::class.java.classLoader
        return extras.getParcelable(EXTRA_CONTENT)
    }

    /** Name of the show (publisher) the media item belongs to. */
    fun showTitle(mediaItem: MediaItem?): String? =
        mediaItem?.metadata?.getString(MediaMetadata.METADATA_KEY_ARTIST) ?: getContent(mediaItem)?.publisher

    fun episodeTitle(mediaItem: MediaItem?): String? = mediaItem?.getTitle()

    fun durationMs(mediaItem: MediaItem?): Long = mediaItem?.let { getDuration(it) } ?: 0L
}

fun MediaItem.getTitle(): String? {
    val metadata = metadata ?: return null
    return (metadata.getText(MediaMetadata.METADATA_KEY_DISPLAY_TITLE)
        ?: metadata.getText(MediaMetadata.METADATA_KEY_TITLE))?.toString()
}
