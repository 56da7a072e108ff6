package com.pelmeza.client.articles.bundled;

/** Marks ArticleZipFileViewModel as a Hilt view model in the component's view-model key set. */
public abstract class ArticleZipFileViewModelTagProvider {

    public static boolean provide() {
        return true;
    }
}
