/*
 * Pushes each new font size to the article web view; a null size throws at the !!.
 */
package com.pelmeza.client.articles

internal class ArticleFragmentSetupArticleWebViewClosure2(private val articleWebView: ArticleWebView) : (Float?) -> Unit {
    override fun invoke(p1: Float?) {
        articleWebView.setFontSize(p1!!)
    }
}
