/*
 * Deferred action that calls the fragment's onArticleReady each time it is invoked.
 */
package com.pelmeza.client.articles

internal class ArticleFragmentSetupArticleWebViewOnPageCommitVisibleClosure1x1(private val fragment: ArticleFragment) : () -> Unit {
    override fun invoke() {
        fragment.onArticleReady()
    }
}
