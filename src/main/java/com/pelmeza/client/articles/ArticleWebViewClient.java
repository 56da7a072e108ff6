package com.pelmeza.client.articles;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

/**
 * Serves an article preview from its {@link ArticleZipFile}: requests to https://appassets.androidplatform.net/NAME
 * are answered with the archive's entry NAME; other links go to the listener as external links.
 */
public class ArticleWebViewClient extends WebViewClient {
    private static final String ASSET_HOST = "appassets.androidplatform.net";

    private final ArticleWebViewClientListener listener;
    private final ArticleZipFile zipFile;

    public ArticleWebViewClient(ArticleWebViewClientListener listener, ArticleZipFile zipFile) {
        this.listener = listener;
        this.zipFile = zipFile;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        Uri url = request.getUrl();
        if (!ASSET_HOST.equals(url.getHost()) || url.getPath() == null) {
            return null;
        }
        String name = url.getPath().startsWith("/") ? url.getPath().substring(1) : url.getPath();
        try {
            InputStream stream = zipFile.openEntry(name);
            if (stream == null) {
                return null;
            }
            String mimeType = URLConnection.guessContentTypeFromName(name);
            return new WebResourceResponse(mimeType != null ? mimeType : "text/html", "UTF-8", stream);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        if (ASSET_HOST.equals(request.getUrl().getHost())) {
            return false;
        }
        listener.loadExternal(request.getUrl().toString());
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        listener.onPageFinished(view);
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        listener.onPageCommitVisible(view);
    }
}
