/*
 * Publishes a fully qualified view-model class name in a public, mutable static field.
 */
package com.pelmeza.client.articles.unbundled;

public abstract class ArticleViewModelTag {

    public static String className = "com.pelmeza.client.articles.unbundled.ArticleViewModel";
}
