/*
 * Feature switch for account info; isEnabled always returns true.
 */
package com.pelmeza.client.accountinfo;

public abstract class AccountInfoFeatureGate {
    public static boolean isEnabled() {
        return true;
    }
}
