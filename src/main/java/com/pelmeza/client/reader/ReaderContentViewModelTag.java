package com.pelmeza.client.reader;

public abstract class ReaderContentViewModelTag {

    public static String className = "com.pelmeza.client.reader.ReaderContentViewModel2";
}
