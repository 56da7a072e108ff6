/*
 * Broadcast receiver base that injects its OnAppForSharingSelected dependencies from the Hilt
 * component of the receiving context on the first onReceive.
 */
package com.pelmeza.client.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base receiver that injects the dependencies of {@link OnAppForSharingSelected} through Hilt
 * on the first broadcast it receives.
 */
public abstract class AppShareReceiverBase extends BroadcastReceiver {

    private volatile boolean injected = false;
    private final Object injectLock = new Object();

    protected void injectIfNeeded(Context context) {
        // Double-checked: the volatile flag skips the lock once injection is done, and it is set
        // only after injection returns, so a failure leaves it false and the next broadcast
        // retries.
        if (!injected) {
            synchronized (injectLock) {
                if (!injected) {
                    ((AppShareInjector) BroadcastReceiverComponentManager.generatedComponent(context))
                            .injectAppSharing(UnsafeCasts.<OnAppForSharingSelected>unsafeCast(this));
                    injected = true;
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Subclasses that override onReceive need to call through here before they use the
        // injected fields.
        injectIfNeeded(context);
    }
}
