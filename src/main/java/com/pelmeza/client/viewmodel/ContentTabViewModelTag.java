package com.pelmeza.client.viewmodel;

public abstract class ContentTabViewModelTag {

    public static String className = "com.pelmeza.client.viewmodel.ContentTabViewModel";
}
