package com.pelmeza.client.audio;

/** Marks AudioViewModel as a Hilt view model in the component's view-model key set. */
public abstract class AudioViewModelTagProvider {

    public static boolean provide() {
        return true;
    }
}
