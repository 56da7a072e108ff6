package com.pelmeza.client.articles.settings;

public abstract class ArticleSettingsViewModelRef {

    public static String className = "com.pelmeza.client.articles.settings.ArticleSettingsViewModel";
}
