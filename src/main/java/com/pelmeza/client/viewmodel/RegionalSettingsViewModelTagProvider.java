package com.pelmeza.client.viewmodel;

/** Marks RegionalSettingsViewModel as a Hilt view model in the component's view-model key set. */
public abstract class RegionalSettingsViewModelTagProvider {

    public static boolean provide() {
        return true;
    }
}
