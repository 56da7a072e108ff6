/*
 * Feature switch for the top app bar whose check always reports enabled.
 */
package com.pelmeza.client.uicompose.topappbar;

public abstract class TopAppBarFeatureFlag {
    public static boolean isEnabled() {
        return true;
    }
}
