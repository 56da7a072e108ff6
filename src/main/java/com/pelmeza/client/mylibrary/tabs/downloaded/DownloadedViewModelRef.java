package com.pelmeza.client.mylibrary.tabs.downloaded;

public abstract class DownloadedViewModelRef {

    public static String className = "com.pelmeza.client.mylibrary.tabs.downloaded.DownloadedViewModel";
}
