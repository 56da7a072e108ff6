package com.pelmeza.client.mylibrary.tabs.recentlyread;

public abstract class RecentlyReadViewModelTag {

    public static String className = "com.pelmeza.client.mylibrary.tabs.recentlyread.RecentlyReadViewModel";
}
