package com.pelmeza.client.uicompose.topappbar;

public abstract class TopAppBarViewModelTag {

    public static String className = "com.pelmeza.client.uicompose.topappbar.TopAppBarViewModel";
}
