package com.pelmeza.client.reader.tableOfContents;

/** Marks TableOfContentsViewModel as a Hilt view model in the component's view-model key set. */
public abstract class TableOfContentsViewModelTagProvider {

    public static boolean provide() {
        return true;
    }
}
