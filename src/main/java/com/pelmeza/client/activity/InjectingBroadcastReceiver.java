package com.pelmeza.client.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base for StorageReceiver; receivers have no attach hook, so injection happens on the first
 * broadcast.
 */
public abstract class InjectingBroadcastReceiver extends BroadcastReceiver {
  private volatile boolean injected = false;
  private final Object injectionLock = new Object();

  /**
   * Perform injection if needed.
   *
   * @param context The context to perform the injection with.
   */
  protected void injectOnce(Context context) {
    if (!injected) {
      synchronized (injectionLock) {
        if (!injected) {
          ((BroadcastReceiverInjector) BroadcastReceiverComponentManager.generatedComponent(context))
              .injectReceiver((BaseActivity.StorageReceiver) UnsafeCasts.unsafeCast(this));
          // Set only after injection returns, so a failed injection is tried again on the next
          // broadcast; volatile publishes it outside the lock.
          injected = true;
        }
      }
    }
  }

  /**
   * Injects the receiver before the broadcast is handled.
   */
  @Override
  public void onReceive(Context context, Intent intent) {
    injectOnce(context);
  }
}
