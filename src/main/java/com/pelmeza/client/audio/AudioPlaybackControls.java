package com.pelmeza.client.audio;

import androidx.lifecycle.LiveData;

import com.pelmeza.client.audio.models.AudioMediaType;
import com.pelmeza.client.audio.models.ListeningSpeedOption;
import com.pelmeza.client.audio.nextaudiorepository.NextAudioRepository;

public interface AudioPlaybackControls {
    LiveData getCurrentAudio();

    String getCurrentAudioId();

    LiveData getQueue();

    LiveData getPlaybackState();

    boolean isPlaying();

    LiveData getBufferingState();

    LiveData getErrors();

    LiveData getProgress();

    LiveData getDuration();

    LiveData getListeningSpeed();

    void load(AudioMediaType audio, NextAudioRepository nextAudioRepository);

    void play();

    void pause();

    void skipForward();

    void skipBack();

    void setVolume(float volume);

    void rewind();

    void stop();

    void release();

    void close();

    void setListeningSpeed(ListeningSpeedOption speed);
}
