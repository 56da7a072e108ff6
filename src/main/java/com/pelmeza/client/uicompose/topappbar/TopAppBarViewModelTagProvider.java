package com.pelmeza.client.uicompose.topappbar;

/** Marks TopAppBarViewModel as a Hilt view model in the component's view-model key set. */
public abstract class TopAppBarViewModelTagProvider {

    public static boolean provide() {
        return true;
    }
}
