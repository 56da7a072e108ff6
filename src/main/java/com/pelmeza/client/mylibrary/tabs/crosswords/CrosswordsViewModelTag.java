package com.pelmeza.client.mylibrary.tabs.crosswords;

public abstract class CrosswordsViewModelTag {

    public static String className = "com.pelmeza.client.mylibrary.tabs.crosswords.CrosswordsViewModel";
}
