package com.pelmeza.client.articles.settings;

public abstract class ArticleSettingsViewModelTag {

    public static String className = "com.pelmeza.client.articles.settings.ArticleSettingsViewModel";
}
