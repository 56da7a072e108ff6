package com.pelmeza.client.utils;

/**
 * Injects dependencies into an {@link OnAppForSharingSelected} receiver.
 */
public interface AppShareInjector {
    /**
     * Called by AppShareReceiverBase on the first broadcast each receiver handles.
     */
    void injectAppSharing(OnAppForSharingSelected broadcastReceiver);
}
