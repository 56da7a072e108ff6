/*
 * Injection entry point for a BaseActivity.StorageReceiver instance.
 */
package com.pelmeza.client.activity;

public interface BroadcastReceiverInjector {
  void injectReceiver(BaseActivity.StorageReceiver broadcastReceiver);
}
