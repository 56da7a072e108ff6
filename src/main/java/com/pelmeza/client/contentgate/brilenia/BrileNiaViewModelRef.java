package com.pelmeza.client.contentgate.brilenia;

public abstract class BrileNiaViewModelRef {

    public static String className = "com.pelmeza.client.contentgate.brilenia.BrileNiaViewModel";
}
