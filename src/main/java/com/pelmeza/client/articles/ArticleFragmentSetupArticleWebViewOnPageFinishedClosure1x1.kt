/*
 * When a page finishes loading, reapplies the current font size and theme from the fragment's
 * settings view model to the web view, then notifies the fragment's listener if one is set.
 */
package com.pelmeza.client.articles

import com.pelmeza.client.utils.getValueOrThrow

internal class ArticleFragmentSetupArticleWebViewOnPageFinishedClosure1x1(
    private val articleWebView: ArticleWebView,
    private val fragment: ArticleFragment
) : () -> Unit {
    override fun invoke() {
        articleWebView.updateTheme(
            fragment.settingsViewModelFor().fontSize.getValueOrThrow(),
            fragment.settingsViewModelFor().selectedTheme.getValueOrThrow()
        )
        // The listener is notified only after the theme update, and only when listenerOf returns
        // non-null.
        fragment.listenerOf()?.onArticleWebViewPageFinished()
    }
}
