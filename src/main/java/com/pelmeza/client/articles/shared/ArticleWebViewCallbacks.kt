package com.pelmeza.client.articles.shared

import android.webkit.WebView

/** What an article web view reports to the screen showing it (see [ArticleWebViewClient]). */
interface ArticleWebViewCallbacks {
    /** A link leading out of the article was followed. */
    fun onUrlClicked(url: String)

    fun onPageStarted(view: WebView?) {
    }

    fun onPageFinished(view: WebView?)

    /** The page's content is about to be drawn for the first time. */
    fun onPageCommitVisible(view: WebView?) {
    }
}
