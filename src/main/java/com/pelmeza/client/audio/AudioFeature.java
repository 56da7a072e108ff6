/*
 * Feature switch whose isEnabled check returns true on every call.
 */
package com.pelmeza.client.audio;

public abstract class AudioFeature {

    public static boolean isEnabled() {
        return true;
    }

}
