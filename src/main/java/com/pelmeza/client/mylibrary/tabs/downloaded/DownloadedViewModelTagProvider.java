package com.pelmeza.client.mylibrary.tabs.downloaded;

/** Marks DownloadedViewModel as a Hilt view model in the component's view-model key set. */
public abstract class DownloadedViewModelTagProvider {

    public static boolean provide() {
        return true;
    }
}
