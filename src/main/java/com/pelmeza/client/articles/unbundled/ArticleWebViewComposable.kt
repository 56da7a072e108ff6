/*
 * Shows an article in an ArticleWebView embedded in Compose, with all setup done once in the
 * AndroidView factory. The view starts hidden and is tied to the font size and theme LiveData.
 * Cookies for the article's host are set before its index_html is loaded. Single taps go to
 * onClick. An ArticleWebViewClient callback applies the current style when the page first becomes
 * visible, then reveals the view and reports completion through didFinishLoading when loading
 * finishes.
 */
package com.pelmeza.client.articles.unbundled

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.pelmeza.client.activity.WebViewActivity
import com.pelmeza.client.articles.settings.ArticleSettingsViewModel
import com.pelmeza.client.articles.shared.ArticleWebView
import com.pelmeza.client.articles.shared.ArticleWebViewCallbacks
import com.pelmeza.client.articles.shared.ArticleWebViewClient
import com.pelmeza.client.reader.FullArticleInfo
import com.pelmeza.client.utils.ErrorReporter
import com.pelmeza.client.utils.getValueOrThrow
import com.pelmeza.client.utils.MonitoringException
import com.pelmeza.client.utils.SendGA

@Composable
fun ArticleWebViewComposable(
    article: FullArticleInfo,
    articleSettingsViewModel: ArticleSettingsViewModel,
    onClick: () -> Unit,
    didFinishLoading: () -> Unit,
) {
    // The observers registered below use this owner, so LiveData stops delivering to them once it
    // is destroyed.
    val lifecycleOwner = LocalLifecycleOwner.current

    AndroidView(
        modifier = Modifier.clickable(onClick = onClick),
        factory = { context ->
            ArticleWebView(context).apply {
                // the web view starts as invisible and shows itself once loaded
                visibility = View.INVISIBLE

                // set up font size listener
                articleSettingsViewModel.fontSize.observe(lifecycleOwner) {
                    // this listener can be called before the web view is finished loading
                    // so we check that it has loaded first
                    if (this.isFullyLoaded) {
                        // Before the page is loaded, the size is not lost: onPageCommitVisible
                        // applies the current value through updateStyle.
                        this.setFontSize(it)
                    }
                }

                // set up color theme listener
                articleSettingsViewModel.theme.observe(lifecycleOwner) { this.setColorTheme(it) }

                // setup cookies
                if (article.articleInfo.cookie_params != null && article.articleInfo.index_html != null) {
                    // Each cookie string is set separately; an empty cookie_params list loads the
                    // page with no cookies.
                    for (cookie in article.articleInfo.cookie_params) {
                        val url = "${Uri.parse(article.articleInfo.index_html).scheme}://${Uri.parse(article.articleInfo.index_html).host}"
                        CookieManager.getInstance().setCookie(url, cookie)
                    }

                    // load the url
                    loadUrl(article.articleInfo.index_html)
                } else {
                    // Reached when either the cookie list or index_html is null; the failure is
                    // reported and a placeholder page is shown instead.
                    ErrorReporter.reportThrowable(MonitoringException("unbundled article not ported: $article"))
                    loadData("<h1>This article has not been ported to the new API yet</h1>", "text/html", "UTF-8")
                }

                // single taps on the web view are forwarded to onClick
                val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
                    // This fires only once the tap is known not to start a double tap; returning
                    // true marks it handled.
                    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                        onClick()
                        return true
                    }
                })
                // The detector's result is returned, so events it does not consume still reach the
                // WebView for scrolling and link handling.
                setOnTouchListener { _, event -> gestureDetector.onTouchEvent(event) }

                // setup callbacks for link clicks and page loading
                webViewClient = ArticleWebViewClient(
                    object : ArticleWebViewCallbacks {

                        // Links open in WebViewActivity with the URL passed under the WEBVIEW_URL
                        // extra, then a button-press event is sent and the statistics session is
                        // restarted.
                        override fun onUrlClicked(url: String) {
                            val intent = Intent(context, WebViewActivity::class.java)
                            intent.putExtra("com.pelmeza.client.WEBVIEW_URL", url)
                            context.startActivity(intent)
                            SendGA.sendButtonPress("openwebpage")
                            articleSettingsViewModel.statisticsManager.restartSession()
                        }

                        override fun onPageFinished(view: WebView?) {
                            // If the view is null it stays invisible, but completion is still
                            // reported.
                            view?.visibility = View.VISIBLE
                            didFinishLoading()
                        }

                        override fun onPageCommitVisible(view: WebView?) {
                            // Font size and theme are read at this point so the page is styled
                            // before it is shown; both settings must already hold values.
                            this@apply.updateStyle(
                                metricsTypeScale = articleSettingsViewModel.fontSize.getValueOrThrow(),
                                theme = articleSettingsViewModel.theme.getValueOrThrow()
                            )
                            // below SDK 23 loading is reported as finished here
                            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                                didFinishLoading()
                            }
                        }
                    },
                    null
                )
            }
        }
    )
}
