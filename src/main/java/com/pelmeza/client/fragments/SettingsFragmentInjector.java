/*
 * Declares the single inject call that takes a SettingsFragment.
 */
package com.pelmeza.client.fragments;

public interface SettingsFragmentInjector {
    void inject(SettingsFragment settingsFragment);
}
