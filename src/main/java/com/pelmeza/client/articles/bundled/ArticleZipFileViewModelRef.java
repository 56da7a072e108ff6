package com.pelmeza.client.articles.bundled;

public abstract class ArticleZipFileViewModelRef {

    public static String className = "com.pelmeza.client.articles.bundled.ArticleZipFileViewModel";
}
