/*
 * Holds one podcast episode, with Gson names mapping its snake_case JSON fields, and is Parcelable
 * so it can be passed between Android components. It converts itself into what the audio playback
 * side needs: a statistics event, a playback trackable and ExoPlayer MediaMetadata. mediaId
 * resolves to the podcast id rather than the episode id, while the episode id travels separately
 * in the metadata extras.
 */
package com.pelmeza.client.contentgate.protocol

import android.net.Uri
import android.os.Bundle
import com.google.android.exoplayer2.MediaMetadata
import com.google.gson.annotations.SerializedName
import com.pelmeza.client.AudioStatisticsEvent
import com.pelmeza.client.Track
import com.pelmeza.client.TrackingData
import com.pelmeza.client.audio.AudioListeningProgress
import com.pelmeza.client.audio.AudioMediaType
import kotlinx.parcelize.Parcelize

@Parcelize
data class PodcastEpisode(
    val id: String?,
    @SerializedName("podcast_id")
    val podcastId: String?,
    @SerializedName("audio_url")
    override val audioUrl: String?,
    @SerializedName("image_url")
    override val imageUrl: String?,
    override val title: String?,
    override val duration: Int?,
    @SerializedName("publish_date")
    override val publishDate: String?,
    override val publisher: String?
) : AudioMediaType() {
    /**
     * Returns podcastId, so every episode of the same podcast reports the same mediaId.
     */
    override val mediaId: String?
        get() = podcastId

    /**
     * Returns a new instance through data class copy with only publisher replaced; the receiver is
     * left unchanged.
     */
    fun addPublisher(publisher: String): PodcastEpisode = copy(publisher = publisher)

    override fun toAudioStatisticsEvent(data: TrackingData?): AudioStatisticsEvent =
        AudioStatisticsEvent.PodcastStatisticsEvent(podcastId, id, data)

    /**
     * A null podcastId becomes the literal "<missing>", so the trackable always receives a
     * non-null string.
     */
    override fun toAudioTrackable(): Track.AudioPlaybackTracker.PlaybackTrackable =
        Track.AudioPlaybackTracker.PlaybackTrackable.PodcastTrackable(podcastId ?: "<missing>")

    /**
     * A null audioUrl or imageUrl leaves that URI unset instead of being parsed. Extras carry both
     * ids, the tracking data and the progress, which may be null, under fixed keys that readers
     * must match exactly.
     */
    override fun toMediaMetadata(trackingData: String, progress: AudioListeningProgress?): MediaMetadata {
        val extras = Bundle().apply {
            putString("PelmezaAudioService.PODCAST_EPISODE_ID", id)
            putString("PelmezaAudioService.ID", podcastId)
            putString("PelmezaAudioService.TRACKING_DATA", trackingData)
            putParcelable("PelmezaAudioService.LISTENING_PROGRESS", progress)
        }

        return MediaMetadata.Builder()
            .setTitle(title)
            .setMediaUri(audioUrl?.let { Uri.parse(it) })
            .setArtworkUri(imageUrl?.let { Uri.parse(it) })
            .setExtras(extras)
            .build()
    }
}
