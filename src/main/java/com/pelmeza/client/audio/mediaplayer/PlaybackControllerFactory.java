package com.pelmeza.client.audio.mediaplayer;

import android.content.Context;

/** Provides the app component's PlaybackController: an AudioController connected to PlaybackService. */
public final class PlaybackControllerFactory {

    private PlaybackControllerFactory() {
    }

    public static PlaybackController provide(Context context) {
        return PlaybackControllerProvider.create(context);
    }
}
