package com.pelmeza.client.mylibrary;

public abstract class MyLibraryViewModelTag {

    public static String className = "com.pelmeza.client.mylibrary.MyLibraryViewModel";
}
