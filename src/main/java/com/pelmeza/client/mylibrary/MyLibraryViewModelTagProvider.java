package com.pelmeza.client.mylibrary;

/** Marks MyLibraryViewModel as a Hilt view model in the component's view-model key set. */
public abstract class MyLibraryViewModelTagProvider {

    public static boolean provide() {
        return true;
    }
}
