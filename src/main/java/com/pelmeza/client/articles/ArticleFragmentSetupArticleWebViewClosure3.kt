/*
 * Pushes each ArticleTheme to the web view's color theme; a null theme throws at the !!.
 */
package com.pelmeza.client.articles

internal class ArticleFragmentSetupArticleWebViewClosure3(private val articleWebView: ArticleWebView) :
    (ArticleTheme?) -> Unit {
    override fun invoke(p1: ArticleTheme?) {
        articleWebView.setColorTheme(p1!!)
    }
}
