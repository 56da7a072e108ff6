/*
 * Hilt base for the playback media session service. It lazily creates one ServiceComponentManager
 * and exposes its component through generatedComponent. In onCreate it injects the concrete
 * PlaybackService once, before the superclass starts. Component lookup and injection therefore
 * share the same manager.
 */
package com.pelmeza.client.audio.mediaplayer;

import dagger.hilt.android.internal.managers.ServiceComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import androidx.media3.session.MediaSessionService;

public abstract class PlaybackServiceBase extends MediaSessionService implements GeneratedComponentManager {
    private final Object componentLock = new Object();
    /**
     * volatile so the double-checked creation in getComponentManager publishes a fully built
     * manager to other threads.
     */
    private volatile ServiceComponentManager componentManager;

    private boolean injected = false;

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public void onCreate() {
        // Injection comes first so the injected fields are set before MediaSessionService runs its
        // own creation.
        injectService();
        super.onCreate();
    }

    public final ServiceComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // Rechecked inside the lock because another thread may have created the manager
                // while this one waited.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected ServiceComponentManager createComponentManager() {
        return new ServiceComponentManager(this);
    }

    protected void injectService() {
        // The flag makes later calls no-ops; the cast assumes this object is a PlaybackService.
        if (!injected) {
            injected = true;
            ((PlaybackServiceInjector) generatedComponent()).injectService((PlaybackService) UnsafeCasts.unsafeCast(this));
        }
    }
}
