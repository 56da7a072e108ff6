/*
 * Reports whether a feature is on; it always returns true.
 */
package com.pelmeza.client.reader;

public abstract class FeatureFlags {

    public static boolean isEnabled() {
        return true;
    }
}
