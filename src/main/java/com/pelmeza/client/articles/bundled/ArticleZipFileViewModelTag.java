package com.pelmeza.client.articles.bundled;

public abstract class ArticleZipFileViewModelTag {

    public static String className = "com.pelmeza.client.articles.bundled.ArticleZipFileViewModel";
}
