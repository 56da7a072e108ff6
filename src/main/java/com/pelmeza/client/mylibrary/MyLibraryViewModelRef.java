package com.pelmeza.client.mylibrary;

public abstract class MyLibraryViewModelRef {

    public static String className = "com.pelmeza.client.mylibrary.MyLibraryViewModel";
}
