package com.pelmeza.client.articles.shared

import android.graphics.Bitmap
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import com.pelmeza.client.articles.bundled.ZipFileHandler
import com.pelmeza.client.utils.ErrorReporter
import com.pelmeza.client.utils.MimeTypeHelper
import java.io.IOException

/**
 * Web view client of an article: for a bundled article, pages under https://appassets.androidplatform.net/ are
 * served from the article's scrambled zip through [zipFileHandler]; any other link is handed to [callbacks].
 */
class ArticleWebViewClient(
    private val callbacks: ArticleWebViewCallbacks,
    private val zipFileHandler: ZipFileHandler?,
) : WebViewClient() {

    private fun isArticleAsset(uri: Uri) = uri.scheme == "https" && uri.host == ASSET_HOST

    override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
        val uri = request.url
        val zipFileHandler = zipFileHandler ?: return null
        if (!isArticleAsset(uri)) return null
        val fileName = uri.path.orEmpty().removePrefix("/")
        return try {
            val stream = zipFileHandler.openEntry(fileName)
                ?: return WebResourceResponse("text/plain", "utf-8", 404, "Not Found", emptyMap(), null)
            WebResourceResponse(MimeTypeHelper.getMimeType(fileName), null, stream)
        } catch (e: IOException) {
            ErrorReporter.reportError(e)
            WebResourceResponse("text/plain", "utf-8", 500, "Internal Error", emptyMap(), null)
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        if (zipFileHandler != null && isArticleAsset(request.url)) return false
        callbacks.onUrlClicked(request.url.toString())
        return true
    }

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        callbacks.onPageStarted(view)
    }

    override fun onPageFinished(view: WebView, url: String?) {
        super.onPageFinished(view, url)
        callbacks.onPageFinished(view)
    }

    override fun onPageCommitVisible(view: WebView, url: String?) {
        super.onPageCommitVisible(view, url)
        callbacks.onPageCommitVisible(view)
    }

    private companion object {
        const val ASSET_HOST = "appassets.androidplatform.net"
    }
}
