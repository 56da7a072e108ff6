/*
 * Dagger factory helper that asks AudioControllerFactory for a PlaybackController bound to the
 * given context, and throws if the result is null.
 */
package com.pelmeza.client.audio.mediaplayer;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public abstract class PlaybackControllerProvider implements Factory {

    public static PlaybackController create(Context context) {
        return (PlaybackController) Preconditions.checkNotNullFromProvides(AudioControllerFactory.INSTANCE.create(context));
    }
}
