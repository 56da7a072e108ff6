package com.pelmeza.client.articles.settings;

/** Marks ArticleSettingsViewModel as a Hilt view model in the component's view-model key set. */
public abstract class ArticleSettingsViewModelTagProvider {

    public static boolean provide() {
        return true;
    }
}
