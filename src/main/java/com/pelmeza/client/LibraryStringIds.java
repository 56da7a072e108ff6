package com.pelmeza.client;

/**
 * Resource ids of the licence texts of the bundled libraries (res/raw).
 */

public abstract class LibraryStringIds
{
    public static int gestureviews = R.raw.gestureviews;
    public static int glide = R.raw.glide;
    public static int gson = R.raw.gson;
    public static int okhttp = R.raw.okhttp;
    public static int okio = R.raw.okio;
    public static int retrofit = R.raw.retrofit;
}
