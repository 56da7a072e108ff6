/*
 * Immutable event that pairs any Parcelable object with a downloader flag; both are fixed at
 * construction and only read afterwards.
 */
package com.pelmeza.client.eventbus;

import android.os.Parcelable;

public class PelmezaSelectShowOpenDialogEvent {
    private final boolean downloader;
    private final Parcelable object;

    public PelmezaSelectShowOpenDialogEvent(Parcelable object, boolean downloader) {
        this.object = object;
        this.downloader = downloader;
    }

    public Parcelable getObject() {
        return object;
    }

    public boolean isDownloader() {
        return downloader;
    }
}
