package com.pelmeza.client.interfaces;

/**
 * Called back by StorageManager.initialize once the storage location is ready.
 */
public interface StorageManagerInitializedListener {

    void onStorageManagerInitialized();
}
