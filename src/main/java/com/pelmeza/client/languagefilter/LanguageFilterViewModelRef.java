package com.pelmeza.client.languagefilter;

public abstract class LanguageFilterViewModelRef {

    public static String className = "com.pelmeza.client.languagefilter.LanguageFilterViewModel";
}
