/*
 * Exposes a fully qualified view-model class name as a public, mutable static string.
 */
package com.pelmeza.client.articles.unbundled;

public abstract class ArticleViewModelRef {

    public static String className = "com.pelmeza.client.articles.unbundled.ArticleViewModel";
}
