package com.pelmeza.client.mylibrary.tabs.bookmarks;

/** Marks BookmarksViewModel as a Hilt view model in the component's view-model key set. */
public abstract class BookmarksViewModelTagProvider {

    public static boolean provide() {
        return true;
    }
}
