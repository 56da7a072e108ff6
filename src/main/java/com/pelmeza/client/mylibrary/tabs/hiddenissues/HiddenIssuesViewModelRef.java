package com.pelmeza.client.mylibrary.tabs.hiddenissues;

public abstract class HiddenIssuesViewModelRef {

    public static String className = "com.pelmeza.client.mylibrary.tabs.hiddenissues.HiddenIssuesViewModel";
}
