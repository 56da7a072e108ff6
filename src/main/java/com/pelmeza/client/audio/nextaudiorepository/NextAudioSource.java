package com.pelmeza.client.audio.nextaudiorepository;

import media.AudioMetadata;

import kotlin.coroutines.Continuation;

public interface NextAudioSource {

    Object fetchNext(AudioMetadata audio, Continuation continuation);
}
