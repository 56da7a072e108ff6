/*
 * Contract the UI uses to drive audio playback. LiveData streams report the current audio, speed,
 * duration, metadata, buffering, errors, playback state, playing flag and position. Plain getters
 * give the current audio id and the playing flag synchronously. Commands load an item together
 * with the repository that supplies the next audio, then control play, pause, skipping, volume,
 * speed, stopping and release.
 */
package com.pelmeza.client.audio;

import androidx.lifecycle.LiveData;
import androidx.media3.common.MediaItem;

import com.pelmeza.client.audio.models.AudioMediaType;
import com.pelmeza.client.audio.mediaplayer.AudioPlayerState;
import com.pelmeza.client.audio.models.ListeningSpeedOption;
import com.pelmeza.client.audio.nextaudiorepository.CurrentAudio;
import com.pelmeza.client.audio.nextaudiorepository.NextAudioRepository;

public interface AudioPlaybackControls {
    LiveData<CurrentAudio> getCurrentAudio();

    LiveData<ListeningSpeedOption> getListeningSpeed();

    String getCurrentAudioId();

    LiveData<Long> getDuration();

    LiveData<MediaItem> getMediaMetadata();

    boolean isPlaying();

    /**
     * Buffering and error streams are raw LiveData, so their element type is not fixed by this
     * interface.
     */
    LiveData getBufferingState();

    LiveData getErrors();

    LiveData<AudioPlayerState> getPlaybackState();

    LiveData<Boolean> getIsPlayingState();

    LiveData<Long> getCurrentPosition();

    void load(AudioMediaType audio, NextAudioRepository nextAudioRepository);

    void play();

    void pause();

    void playPause();

    void openAudioPlayer();

    void skipForward();

    void skipBack();

    void setVolume(float volume);

    void rewind();

    void stop();

    void release();

    void close();

    void setListeningSpeed(ListeningSpeedOption speed);
}
