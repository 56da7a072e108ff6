package com.pelmeza.client.viewmodel;

public abstract class ContentTabViewModelRef {

    public static String className = "com.pelmeza.client.viewmodel.ContentTabViewModel";
}
