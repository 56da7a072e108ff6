/*
 * Represents an article's audio as a playable episode and converts it into the forms the player
 * and analytics use: a Bundle, Media3 metadata, a MediaItem, a playback trackable and a statistics
 * event. toMediaItem builds on toMediaMetadata, whose extras embed the toBundle output, the
 * tracking data as JSON and the optional listening progress. fromBundle rebuilds an episode from
 * the keys toBundle writes. The raw duration is held as whole seconds and exposed as a Duration.
 */
package com.pelmeza.client.audio.models

import com.google.gson.annotations.SerializedName
import android.os.Bundle
import androidx.annotation.Keep
import androidx.media3.common.MediaMetadata
import androidx.media3.common.MediaItem
import com.google.gson.Gson
import com.pelmeza.client.AudioStatisticsEvent
import com.pelmeza.client.Track
import com.pelmeza.client.audio.AudioMediaItems
import com.pelmeza.client.utils.DurationUtils
import kotlin.time.Duration

@Keep
data class ArticleAudioEpisode(
    override val audioUrl: String?,
    @SerializedName("duration") private val _duration: Int?,
    override val imageUrl: String?,
    val articleId: String,
    override val title: String,
    override val publishDate: String?,
    override val publisher: String?,
    override val publisherId: String?,
) : AudioMediaType() {

    override val id: String
        get() = articleId

    /**
     * Treats the raw value as seconds; what a null count resolves to is decided by DurationUtils.
     */
    override val duration: Duration
        get() {
            return DurationUtils.resolveDuration(
                DurationUtils.TimeSpec.Seconds(_duration)
            )
        }

    override val type: AudioType
        get() = AudioType.ARTICLE


    override fun toBundle() = Bundle().apply {
        putString(TYPE, type.name)
        putString(MEDIA_ID, articleId)
        putString(AUDIO_URL, audioUrl)
        putString(IMAGE_URL, imageUrl)
        putString(TITLE, title)
        // Whole seconds, as read back by fromBundle
        putLong(DURATION, this@ArticleAudioEpisode.duration.inWholeSeconds)
        putString(PUBLISH_DATE, publishDate)
        putString(PUBLISHER, publisher)
        putString(PUBLISHER_ID, publisherId)
    }

    override fun toMediaMetadata(lastPosition: AudioListeningProgress?): MediaMetadata {
        // A null publisher reaches applyPublisher as an empty string.
        return MediaMetadata.Builder()
            .setTitle(title)
            .setDisplayTitle(title)
            .let { AudioMediaItems.applyPublisher(it, publisher ?: "") }
            .setExtras(Bundle().apply {
                putString("PelmezaAudioService.TYPE", type.name)
                putString("PelmezaAudioService.PUBLISHER_NAME", publisher)
                putString("PelmezaAudioService.PUBLISHER_ID", publisherId)
                // Nests the full toBundle output so a receiver can rebuild the episode with
                // fromBundle.
                putBundle("PelmezaAudioService.AUDIO_MEDIA_TYPE", toBundle())
                putString("PelmezaAudioService.ID", articleId)
                val gson = Gson()
                // The tracking data stays null until setTrackingData has been called on this
                // instance.
                putString(
                    "PelmezaAudioService.TRACKING_DATA",
                    gson.toJson(this@ArticleAudioEpisode.trackingData)
                )
                // With no progress, a null bundle is stored under this key.
                putBundle("PelmezaAudioService.LISTENING_PROGRESS", lastPosition?.toBundle())
                putString("PelmezaAudioService.AUDIO_MEDIA_URI", audioUrl)
                // Unlike the DURATION entry in toBundle, this is in milliseconds: a 90-second
                // episode is stored as 90000 here but as 90 there.
                putLong("PelmezaAudioService.AUDIO_DURATION", this@ArticleAudioEpisode.duration.inWholeMilliseconds)
                putString("PelmezaAudioService.IMAGE_URL", imageUrl)
            })
            .build()
    }

    companion object {
        fun fromBundle(bundle: Bundle): ArticleAudioEpisode? {
            // Fills gaps instead of failing: a missing DURATION reads as 0 and is narrowed to Int,
            // a missing id becomes the text <missing>, and a missing title becomes empty, so this
            // returns an episode for any bundle despite the nullable return type.
            return ArticleAudioEpisode(
                audioUrl = bundle.getString(AUDIO_URL),
                _duration = bundle.getLong(DURATION).toInt(),
                imageUrl = bundle.getString(IMAGE_URL),
                articleId = bundle.getString(MEDIA_ID) ?: "<missing>",
                title = bundle.getString(TITLE) ?: "",
                publishDate = bundle.getString(PUBLISH_DATE),
                publisher = bundle.getString(PUBLISHER),
                publisherId = bundle.getString(PUBLISHER_ID)
            )
        }
    }

    /**
     * Identifies the episode to the playback tracker by article id and title.
     */
    override fun toAudioTrackable(): Track.AudioPlaybackTracker.PlaybackTrackable {
        return Track.AudioPlaybackTracker.PlaybackTrackable.ArticleTrackable(articleId, title)
    }

    override fun toAudioStatisticsEvent(): AudioStatisticsEvent {
        // Carries the current tracking data, which may still be null.
        return AudioStatisticsEvent.Article(articleId, trackingData)
    }

    /**
     * Uses the article id as the media id; the progress only reaches the metadata extras.
     */
    override fun toMediaItem(lastPosition: AudioListeningProgress?): MediaItem {
        val mediaMetadata = toMediaMetadata(lastPosition)

        return MediaItem.Builder()
            .setUri(audioUrl)
            .setMediaId(articleId)
            .setMediaMetadata(mediaMetadata)
            .build()
    }
}
