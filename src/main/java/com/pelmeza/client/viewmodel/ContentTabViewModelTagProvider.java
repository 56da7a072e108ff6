package com.pelmeza.client.viewmodel;

/** Marks ContentTabViewModel as a Hilt view model in the component's view-model key set. */
public abstract class ContentTabViewModelTagProvider {

    public static boolean provide() {
        return true;
    }
}
