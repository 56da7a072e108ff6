/*
 * Feature switch for sign-up/log-in whose check always reports enabled.
 */
package com.pelmeza.client.signuplogin;

public abstract class SignupLoginFeatureFlag {
    public static boolean isFeatureEnabled() {
        return true;
    }
}
