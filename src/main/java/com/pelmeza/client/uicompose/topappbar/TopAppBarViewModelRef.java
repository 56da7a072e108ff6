package com.pelmeza.client.uicompose.topappbar;

public abstract class TopAppBarViewModelRef {

    public static String className = "com.pelmeza.client.uicompose.topappbar.TopAppBarViewModel";
}
