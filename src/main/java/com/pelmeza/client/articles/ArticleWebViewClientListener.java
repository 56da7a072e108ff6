/*
 * Callbacks from an article web view client: links to open outside and page load stages.
 */
package com.pelmeza.client.articles;

import android.webkit.WebView;

public interface ArticleWebViewClientListener {
    void loadExternal(String url);

    void onPageFinished(WebView view);
    void onPageCommitVisible (WebView view);
}
