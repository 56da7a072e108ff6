package com.pelmeza.client.ui;

import android.content.ContentResolver;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

/**
 * Keeps the screen of a reader on while the user is active: the screen stays on from the last interaction for as
 * long as the system's screen-off timeout, after which the system may turn it off again.
 */
public class InactivityTimer {
    private static final int DEFAULT_TIMEOUT_MS = 2 * 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ContentResolver contentResolver;
    private View view;
    private final Runnable timeout = this::onTimeout;

    public InactivityTimer(ContentResolver contentResolver, View view) {
        this.contentResolver = contentResolver;
        this.view = view;
    }

    /** Starts the timer anew after an interaction (true) or stops it and lets the screen turn off (false). */
    public void setActive(boolean active) {
        handler.removeCallbacks(timeout);
        if (view == null) {
            return;
        }
        view.setKeepScreenOn(active);
        if (active) {
            handler.postDelayed(timeout, getScreenOffTimeout());
        }
    }

    /** Stops the timer for good. */
    public void release() {
        setActive(false);
        view = null;
    }

    private void onTimeout() {
        if (view != null) {
            view.setKeepScreenOn(false);
        }
    }

    private long getScreenOffTimeout() {
        return Settings.System.getInt(contentResolver, Settings.System.SCREEN_OFF_TIMEOUT, DEFAULT_TIMEOUT_MS);
    }
}
