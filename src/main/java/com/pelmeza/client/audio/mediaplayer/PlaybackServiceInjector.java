/*
 * Component entry point that injects dependencies into a PlaybackService instance.
 */
package com.pelmeza.client.audio.mediaplayer;

public interface PlaybackServiceInjector {
    void injectService(PlaybackService service);
}
