/*
 * Holds one podcast episode parsed from JSON through the Gson field names, and converts it for
 * playback, statistics and tracking. toBundle and fromBundle round-trip it through string-keyed
 * Bundle entries. toMediaMetadata embeds that same bundle in its extras, and toMediaItem wraps the
 * metadata. The publisher name is not among the JSON fields, so callers must call setPublisher
 * before converting, or it stays null.
 */
package com.pelmeza.client.audio.models

import android.os.Bundle
import androidx.annotation.Keep
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.pelmeza.client.AudioStatisticsEvent
import com.pelmeza.client.Track
import com.pelmeza.client.audio.AudioMediaItems
import com.pelmeza.client.utils.DurationUtils
import kotlin.time.Duration

@Keep
data class PodcastEpisode(
    @SerializedName("id") val episodeId: String?,
    @SerializedName("podcast_id") override val publisherId: String?,
    @SerializedName("audio_url") override val audioUrl: String?,
    @SerializedName("image_url") override val imageUrl: String?,
    override val title: String?,
    @SerializedName("duration") private val _duration: Int?,
    @SerializedName("publish_date") override val publishDate: String?,
) : AudioMediaType() {
    override val id: String?
        get() = episodeId

    /**
     * The JSON value is in seconds, e.g. 1800 resolves to 30 minutes.
     */
    override val duration: Duration
        get() = DurationUtils.resolveDuration(
            DurationUtils.TimeSpec.Seconds(_duration)
        )

    /**
     * Declared in the body, so Kotlin leaves it out of the data class equals, hashCode, copy and
     * toString.
     */
    private var _publisher: String? = null

    override val publisher: String?
        get() = _publisher

    fun setPublisher(publisher: String) {
        _publisher = publisher
    }

    override val type: AudioType
        get() = AudioType.PODCAST

    override fun toAudioStatisticsEvent(): AudioStatisticsEvent {
        return AudioStatisticsEvent.PodcastStatisticsEvent(
            publisherId,
            episodeId,
            trackingData,
        )
    }

    override fun toAudioTrackable(): Track.AudioPlaybackTracker.PlaybackTrackable {
        return Track.AudioPlaybackTracker.PlaybackTrackable.PodcastTrackable(
            publisherId ?: "<missing>"
        )
    }

    /**
     * Duration is written in milliseconds here, and fromBundle divides by 1000 to get seconds
     * back.
     */
    override fun toBundle(): Bundle {
        return Bundle().apply {
            putString("AUDIO_MEDIA_MEDIA_TYPE", type.name)
            putString("AUDIO_MEDIA_MEDIA_ID", episodeId)
            putString("AUDIO_MEDIA_PUBLISHER_ID", publisherId)
            putString("AUDIO_MEDIA_AUDIO_URL", audioUrl)
            putString("AUDIO_MEDIA_IMAGE_URL", imageUrl)
            putString("AUDIO_MEDIA_TITLE", title)
            putLong(
                "AUDIO_MEDIA_DURATION",
                duration.inWholeMilliseconds
            )
            putString("AUDIO_MEDIA_PUBLISH_DATE", publishDate)
            putString("AUDIO_MEDIA_PUBLISHER", publisher)
        }
    }

    /**
     * A null episodeId becomes the media id "<missing>".
     */
    override fun toMediaItem(progress: AudioListeningProgress?): MediaItem {
        val mediaMetadata = this.toMediaMetadata(progress)
        return MediaItem.Builder()
            .setUri(audioUrl)
            .setMediaId(episodeId ?: "<missing>")
            .setMediaMetadata(mediaMetadata)
            .build()
    }

    /**
     * The extras carry the full toBundle output so a receiver can rebuild the episode with
     * fromBundle. The listening-progress entry is null when progress is null.
     */
    override fun toMediaMetadata(progress: AudioListeningProgress?): MediaMetadata {
        val extras = Bundle()
        extras.putString("PelmezaAudioService.TYPE", type.name)
        extras.putString("PelmezaAudioService.PODCAST_EPISODE_ID", episodeId)
        extras.putString("PelmezaAudioService.PUBLISHER_NAME", publisher)
        extras.putString("PelmezaAudioService.PUBLISHER_ID", publisherId)
        extras.putBundle("PelmezaAudioService.AUDIO_MEDIA_TYPE", toBundle())
        // This key is filled with publisherId, not episodeId.
        extras.putString("PelmezaAudioService.ID", publisherId)
        extras.putString("PelmezaAudioService.TRACKING_DATA", Gson().toJson(trackingData))
        extras.putBundle("PelmezaAudioService.LISTENING_PROGRESS", progress?.toBundle())
        extras.putString("PelmezaAudioService.AUDIO_MEDIA_URI", audioUrl)
        // Unlike toBundle, this duration is in whole seconds.
        extras.putLong("PelmezaAudioService.AUDIO_DURATION", duration.inWholeSeconds)
        extras.putString("PelmezaAudioService.IMAGE_URL", imageUrl)
        return AudioMediaItems.applyPublisher(
            MediaMetadata.Builder()
                .setTitle(title)
                .setDisplayTitle(title),
            publisher ?: ""
        )
            .setExtras(extras)
            .build()
    }

    companion object {
        /**
         * Nulls are not kept across the round trip: a missing publisher id becomes "<missing>",
         * and a missing title or publisher becomes "". An absent duration reads as 0. Milliseconds
         * are truncated to seconds, e.g. 90500 becomes 90.
         */
        fun fromBundle(bundle: Bundle): AudioMediaType {
            return PodcastEpisode(
                audioUrl = bundle.getString("AUDIO_MEDIA_AUDIO_URL"),
                publisherId = bundle.getString("AUDIO_MEDIA_PUBLISHER_ID")
                    ?: "<missing>",
                episodeId = bundle.getString("AUDIO_MEDIA_MEDIA_ID"),
                imageUrl = bundle.getString("AUDIO_MEDIA_IMAGE_URL"),
                title = bundle.getString("AUDIO_MEDIA_TITLE") ?: "",
                _duration = (bundle.getLong("AUDIO_MEDIA_DURATION") / 1000).toInt(),
                publishDate = bundle.getString("AUDIO_MEDIA_PUBLISH_DATE")
            ).apply {
                // The publisher is restored after construction because it is not a constructor
                // parameter.
                setPublisher(bundle.getString("AUDIO_MEDIA_PUBLISHER") ?: "")
            }
        }
    }

}
