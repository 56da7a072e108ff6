package com.pelmeza.client.languagefilter;

public abstract class LanguageFilterViewModelTag {

    public static String className = "com.pelmeza.client.languagefilter.LanguageFilterViewModel";
}
