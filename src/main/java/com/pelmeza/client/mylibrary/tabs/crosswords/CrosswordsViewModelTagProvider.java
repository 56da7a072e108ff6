package com.pelmeza.client.mylibrary.tabs.crosswords;

/** Marks CrosswordsViewModel as a Hilt view model in the component's view-model key set. */
public abstract class CrosswordsViewModelTagProvider {

    public static boolean provide() {
        return true;
    }
}
