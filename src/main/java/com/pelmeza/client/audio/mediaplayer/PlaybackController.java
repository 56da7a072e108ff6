/*
 * Contract for a player controller that loads one media item or a whole playlist and accepts
 * transport commands: play, pause, stop, skip, seek and speed. It reports events to every listener
 * added through addListener.
 */
package com.pelmeza.client.audio.mediaplayer;

import androidx.media3.session.MediaController;

import androidx.media3.common.MediaItem;

import com.pelmeza.client.audio.models.ListeningSpeedOption;
import com.pelmeza.client.audio.nextaudiorepository.NextAudioRepository;
import com.pelmeza.client.audio.nextaudiorepository.NextPlaylistRepository;

public interface PlaybackController {
    void loadPlaylist(NextPlaylistRepository repo);

    void load(MediaItem audio, NextAudioRepository nextAudioRepository);

    void play();

    void pause();

    void stop();

    void skipForward();

    void skipBack();

    void seekTo(long position);

    void setListeningSpeed(ListeningSpeedOption speed);

    void closeConnection();
    void addListener(PlaybackListener listener);

    /**
     * Callbacks raised by the controller cover state changes, progress in milliseconds, item
     * changes, start, stop and position jumps; most of them receive the MediaController that
     * raised them.
     */
    public interface PlaybackListener {
        void onStateChanged(AudioPlayerState state);

        void onProgressChanged(long progressMs);

        void onMediaItemChanged(MediaController mediaItem);

        void onPlaybackStarted(MediaController mediaItem);

        void onPlaybackStopped(MediaController mediaItem);

        void onPositionDiscontinuity(long positionMs, MediaController mediaItem);
    }
}
