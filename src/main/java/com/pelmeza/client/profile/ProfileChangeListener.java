/*
 * Single-method callback that takes a string value and a boolean flag.
 */
package com.pelmeza.client.profile;

public interface ProfileChangeListener {
    void onProfileChanged(String value, boolean flag);
}
