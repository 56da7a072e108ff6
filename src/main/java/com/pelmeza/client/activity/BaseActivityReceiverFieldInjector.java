/*
 * Stores a dagger Lazy handle, not the client itself, in the storage receiver's pelmezaClient
 * field.
 */
package com.pelmeza.client.activity;

import dagger.Lazy;

public abstract class BaseActivityReceiverFieldInjector {
  public static void setPelmezaClientProvider(BaseActivity.StorageReceiver storageReceiver,
      Lazy pelmezaClientProvider) {
    storageReceiver.pelmezaClient = pelmezaClientProvider;
  }
}
