/*
 * Deferred action that hands the captured url to the fragment's onExternalLink when invoked.
 */
package com.pelmeza.client.articles

internal class ArticleFragmentSetupArticleWebViewLoadExternalClosure1x1(
    private val fragment: ArticleFragment,
    private val url: String
) : () -> Unit {
    override fun invoke() {
        fragment.onExternalLink(url)
    }
}
