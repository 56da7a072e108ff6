package com.pelmeza.client.mylibrary.tabs.recentlyread;

/** Marks RecentlyReadViewModel as a Hilt view model in the component's view-model key set. */
public abstract class RecentlyReadViewModelTagProvider {

    public static boolean provide() {
        return true;
    }
}
