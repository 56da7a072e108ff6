package com.pelmeza.client.reader;

/** Marks ReaderContentViewModel as a Hilt view model in the component's view-model key set. */
public abstract class ReaderContentViewModelTagProvider {

    public static boolean provide() {
        return true;
    }
}
