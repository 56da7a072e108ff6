package com.pelmeza.client.audio.mediadatabaserepository;

import media.AudioMetadata;

import com.pelmeza.client.audio.models.AudioListeningProgress;
import com.pelmeza.client.audio.models.ListeningSpeedOption;

import kotlin.coroutines.Continuation;

public interface AudioMediaDatabase {
    Object deleteAudio(AudioMetadata metadata, Continuation continuation);

    long saveProgress(AudioListeningProgress progress, long lastPlayTime);

    Object saveRange(AudioMetadata metadata, Long offset, Long seconds, Continuation continuation);

    Object saveListeningSpeed(ListeningSpeedOption speed, Continuation continuation);

    Object loadAll(Continuation continuation);

    Object getAudioId(String url, Continuation continuation);
}
