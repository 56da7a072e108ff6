package com.pelmeza.client.contentgate.brilenia;

public abstract class BrileNiaViewModelTag {

    public static String className = "com.pelmeza.client.contentgate.brilenia.BrileNiaViewModel";
}
