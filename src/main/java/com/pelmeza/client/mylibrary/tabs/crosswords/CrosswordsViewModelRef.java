package com.pelmeza.client.mylibrary.tabs.crosswords;

public abstract class CrosswordsViewModelRef {

    public static String className = "com.pelmeza.client.mylibrary.tabs.crosswords.CrosswordsViewModel";
}
