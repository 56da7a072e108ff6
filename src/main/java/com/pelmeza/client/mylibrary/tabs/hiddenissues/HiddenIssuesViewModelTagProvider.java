package com.pelmeza.client.mylibrary.tabs.hiddenissues;

/** Marks HiddenIssuesViewModel as a Hilt view model in the component's view-model key set. */
public abstract class HiddenIssuesViewModelTagProvider {

    public static boolean provide() {
        return true;
    }
}
