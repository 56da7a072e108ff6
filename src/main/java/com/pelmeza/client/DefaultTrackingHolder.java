/*
 * Holds one shared TrackingData, built once with "void", null fields and false, and returned on
 * every call.
 */
package com.pelmeza.client;

public abstract class DefaultTrackingHolder {
    private static final TrackingData defaultTrackingData = new TrackingData("void", null, null, null, null, null, null, null, null, null, null, null, false);

    public static final TrackingData getDefaultTrackingData() {
        return defaultTrackingData;
    }
}
