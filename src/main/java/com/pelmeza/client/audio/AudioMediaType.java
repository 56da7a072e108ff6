package com.pelmeza.client.audio;

import android.os.Parcelable;

import com.google.android.exoplayer2.MediaMetadata;
import com.pelmeza.client.AudioStatisticsEvent;
import com.pelmeza.client.Track;
import com.pelmeza.client.TrackingData;

import org.jetbrains.annotations.NotNull;

/**
 * Represents the media information needed for setting up a media session.
 */
public abstract class AudioMediaType implements Parcelable {
    public static final int $stable = 0;

    public abstract String getMediaId();

    public abstract String getImageUrl();

    public abstract String getTitle();

    public abstract String getPublisher();

    public abstract String getPublishDate();

    public abstract Integer getDuration();

    public abstract String getAudioUrl();

    @NotNull
    public abstract MediaMetadata toMediaMetadata(@NotNull String nowPlayingUri,
                                                  AudioListeningProgress audioListeningProgress);

    @NotNull
    public abstract AudioStatisticsEvent toAudioStatisticsEvent(TrackingData trackingData);

    @NotNull
    public abstract Track.AudioPlaybackTracker.AudioTrackable toAudioTrackable();
}
