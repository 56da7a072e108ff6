/*
 * Defines the sealed family of playable audio items: shared metadata, conversions to a Bundle,
 * Media3 items and tracking objects, and the Bundle keys those conversions share. Tracking data is
 * mutable state on the base instance, set after construction and read by subtypes when they build
 * events and metadata.
 */
package com.pelmeza.client.audio.models

import android.os.Bundle
import androidx.annotation.Keep
import androidx.media3.common.MediaMetadata
import androidx.media3.common.MediaItem
import com.pelmeza.client.AudioStatisticsEvent
import com.pelmeza.client.Track
import com.pelmeza.client.TrackingData
import kotlin.time.Duration

@Keep
sealed class AudioMediaType {
    abstract val audioUrl: String?
    abstract val id: String?
    abstract val title: String?
    abstract val imageUrl: String?
    abstract val publisher: String?
    abstract val publisherId: String?
    abstract val publishDate: String?
    abstract val duration: Duration?
    abstract val type: AudioType
    /**
     * Not a constructor property, so data-class subtypes leave it out of equals and toString, and
     * copy does not carry it over.
     */
    private var _trackingData: TrackingData? = null

    val trackingData: TrackingData?
        get() = _trackingData

    fun setTrackingData(trackingData: TrackingData) {
        _trackingData = trackingData
    }


    internal abstract fun toAudioTrackable(): Track.AudioPlaybackTracker.PlaybackTrackable

    abstract fun toAudioStatisticsEvent(): AudioStatisticsEvent

    abstract fun toBundle(): Bundle

    abstract fun toMediaItem(lastPosition: AudioListeningProgress?): MediaItem

    abstract fun toMediaMetadata(lastPosition: AudioListeningProgress?): MediaMetadata

    enum class AudioType {
        PODCAST, ARTICLE
    }

    /**
     * Keys shared by toBundle and fromBundle; changing one stops bundles written with the old key
     * from being read back.
     */
    companion object {
        const val AUDIO_URL = "AUDIO_MEDIA_AUDIO_URL"
        const val DURATION = "AUDIO_MEDIA_DURATION"
        const val IMAGE_URL = "AUDIO_MEDIA_IMAGE_URL"
        const val MEDIA_ID = "AUDIO_MEDIA_MEDIA_ID"
        const val PUBLISHER = "AUDIO_MEDIA_PUBLISHER"
        const val PUBLISHER_ID = "AUDIO_MEDIA_PUBLISHER_ID"
        const val PUBLISH_DATE = "AUDIO_MEDIA_PUBLISH_DATE"
        const val TITLE = "AUDIO_MEDIA_TITLE"
        const val TYPE = "AUDIO_MEDIA_MEDIA_TYPE"
    }
}
