package com.pelmeza.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;

/** A receiver that knows whether it is registered, so registering and unregistering it twice is harmless. */
public abstract class RegisteredReceiver extends BroadcastReceiver {
    private boolean registered = false;

    public void register(Context context, IntentFilter filter) {
        if (!registered) {
            ContextCompat.registerReceiver(context, this, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
            registered = true;
        }
    }

    public void unregister(Context context) {
        if (registered) {
            registered = false;
            context.unregisterReceiver(this);
        }
    }
}
