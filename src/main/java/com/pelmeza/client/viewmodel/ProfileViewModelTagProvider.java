package com.pelmeza.client.viewmodel;

/** Marks ProfileViewModel as a Hilt view model in the component's view-model key set. */
public abstract class ProfileViewModelTagProvider {

    public static boolean provide() {
        return true;
    }
}
