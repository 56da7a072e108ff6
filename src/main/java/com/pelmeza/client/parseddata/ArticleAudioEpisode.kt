/*
 * Describes one article's audio as a playable episode and turns it into a statistics event, a
 * playback-tracking item and ExoPlayer media metadata, each keyed by the article id. Parcelize
 * lets it travel inside bundles.
 */
package com.pelmeza.client.parseddata

import android.net.Uri
import android.os.Bundle
import com.google.android.exoplayer2.MediaMetadata
import com.pelmeza.client.AudioStatisticsEvent
import com.pelmeza.client.Track
import com.pelmeza.client.TrackingData
import com.pelmeza.client.audio.AudioListeningProgress
import com.pelmeza.client.audio.AudioMediaType
import kotlinx.parcelize.Parcelize

@Parcelize
data class ArticleAudioEpisode(
    override val audioUrl: String?,
    override val duration: Int?,
    override val imageUrl: String?,
    val articleId: String,
    override val title: String,
    override val publishDate: String?,
    override val publisher: String?
) : AudioMediaType() {

    /**
     * The article id is reused as the media id, so playback items and statistics refer to the same
     * key.
     */
    override val mediaId: String
        get() = articleId

    override fun toAudioStatisticsEvent(data: TrackingData?): AudioStatisticsEvent {
        return AudioStatisticsEvent.Article(articleId, data)
    }

    override fun toAudioTrackable(): Track.AudioPlaybackTracker.PlaybackTrackable {
        return Track.AudioPlaybackTracker.PlaybackTrackable.ArticleTrackable(articleId, title)
    }

    /**
     * Puts the id, tracking string and progress into extras under the audio service's keys so they
     * can be read back later; a null URL leaves its media or artwork URI unset.
     */
    override fun toMediaMetadata(trackingData: String, progress: AudioListeningProgress?): MediaMetadata {
        val extra = Bundle()
        extra.putString("PelmezaAudioService.ID", articleId)
        extra.putString("PelmezaAudioService.TRACKING_DATA", trackingData)
        extra.putParcelable("PelmezaAudioService.LISTENING_PROGRESS", progress)

        return MediaMetadata.Builder()
                .setTitle(title)
                .setMediaUri(audioUrl?.let { Uri.parse(it) })
                .setArtworkUri(imageUrl?.let { Uri.parse(it) })
                .setExtras(extra)
                .build()
    }
}
