package com.pelmeza.client.languagefilter;

/** Marks LanguageFilterViewModel as a Hilt view model in the component's view-model key set. */
public abstract class LanguageFilterViewModelTagProvider {

    public static boolean provide() {
        return true;
    }
}
