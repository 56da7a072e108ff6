package com.pelmeza.client.mylibrary.tabs.hiddenissues;

public abstract class HiddenIssuesViewModelTag {

    public static String className = "com.pelmeza.client.mylibrary.tabs.hiddenissues.HiddenIssuesViewModel";
}
