package com.pelmeza.client.mylibrary.tabs.bookmarks;

public abstract class BookmarksViewModelRef {

    public static String className = "com.pelmeza.client.mylibrary.tabs.bookmarks.BookmarksViewModel";
}
