package com.pelmeza.client.reader;

public abstract class ReaderContentViewModelRef {

    public static String className = "com.pelmeza.client.reader.ReaderContentViewModel2";
}
