package com.pelmeza.client.audio

import android.os.Parcelable
import com.google.android.exoplayer2.MediaMetadata
import com.pelmeza.client.AudioStatisticsEvent
import com.pelmeza.client.Track
import com.pelmeza.client.TrackingData

/**
 * Represents the media information needed for setting up a media session.
 */
abstract class AudioMediaType : Parcelable {
    abstract val mediaId: String?

    abstract val imageUrl: String?

    abstract val title: String?

    abstract val publisher: String?

    abstract val publishDate: String?

    abstract val duration: Int?

    abstract val audioUrl: String?

    abstract fun toMediaMetadata(nowPlayingUri: String, audioListeningProgress: AudioListeningProgress?): MediaMetadata

    abstract fun toAudioStatisticsEvent(trackingData: TrackingData?): AudioStatisticsEvent

    internal abstract fun toAudioTrackable(): Track.AudioPlaybackTracker.PlaybackTrackable
}
