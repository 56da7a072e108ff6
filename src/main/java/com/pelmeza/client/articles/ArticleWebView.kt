/*
 * Provides a WebView for article pages with JavaScript on, file and content access off, no
 * caching, zoom without on-screen controls, and long clicks swallowed. Theme and text size are
 * applied by joining scripts from ThemeScriptBuilder and running them in the page. setColorTheme
 * and setFontSize go through evaluateWithCallback, which decodes the JSON-encoded script result
 * and passes string results with a tag to the listener. updateTheme runs its scripts without a
 * callback, so the listener hears nothing from it.
 */
package com.pelmeza.client.articles

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.JsonReader
import android.util.JsonToken
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import com.pelmeza.client.ui.FixedWebView
import com.pelmeza.client.utils.ErrorReporter
import java.io.IOException
import java.io.StringReader

class ArticleWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FixedWebView(context, attrs, defStyle) {

    companion object {}

    /**
     * Results that arrive while this is null are dropped.
     */
    private var listener: ArticleWebViewListener? = null

    /** The screen that gets the results of the tagged scripts. */
    fun setListener(listener: ArticleWebViewListener?) {
        this.listener = listener
    }

    /**
     * The cache mode and clearCache(true) together mean every construction starts without cached
     * page data.
     */
    init {
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.setSupportZoom(true)
        settings.builtInZoomControls = false
        settings.displayZoomControls = false
        // Disable file access in the WebView
        disableFileAccess(settings)
        // Enable JavaScript
        enableJavaScript(settings)
        webChromeClient = ArticleWebChromeClient()
        setLongClickable(false)
        setSelected(false)
        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false
        // Consume long clicks
        setOnLongClickListener { true }
        setInitialScale(1)
        // Clear cache
        clearCache(true)
    }

    /**
     * Disable file and content access
     */
    private fun disableFileAccess(settings: WebSettings) {
        settings.allowFileAccess = false
        settings.allowContentAccess = false
    }

    /**
     * Enable JavaScript
     */
    @SuppressLint("SetJavaScriptEnabled")
    private fun enableJavaScript(settings: WebSettings) {
        settings.javaScriptEnabled = true
    }

    /**
     * Evaluates the script and passes its string result on under the given tag.
     */
    fun evaluateWithCallback(script: String, tag: String) {
        // The WebView delivers the callback on the UI thread, so the listener is invoked there.
        evaluateJavascript(script) { value -> handleJsResult(value, tag) }
    }

    /**
     * Example: a script returning the string ok arrives as "ok" in quotes, is unquoted by the
     * reader, and reaches the listener with success true. Numbers, objects and null produce no
     * call at all, while input the reader cannot parse is passed on as an empty string with
     * success false.
     */
    private fun handleJsResult(value: String, tag: String) {
        val reader = JsonReader(StringReader(value))
        reader.isLenient = true
        try {
            if (reader.peek() != JsonToken.NULL && reader.peek() == JsonToken.STRING) {
                val msg = reader.nextString()
                if (msg != null) {
                    logJsResult(tag, msg)
                }
            }
        } catch (e: IOException) {
            logJsResult(tag, "")
        } finally {
            try {
                reader.close()
            } catch (_: IOException) {
            }
        }
    }

    /**
     * The third argument is true only for a non-empty value.
     */
    private fun logJsResult(tag: String, value: String?) {
        StringBuilder("js returned ").append(tag).append(' ').append(value)
        listener?.javascriptReturnValue(tag, value, !value.isNullOrEmpty())
    }

    class ArticleWebChromeClient : WebChromeClient()

    /**
     * The scripts run in the order base, color, then font size, and the null callback means no
     * result is reported.
     */
    private fun applyTheme(textScale: Float, articleTheme: ArticleTheme) {
        val baseScript = ThemeScriptBuilder.baseScript()
        val colorScript = ThemeScriptBuilder.colorThemeScript(articleTheme)
        val fontScript = ThemeScriptBuilder.fontSizeScript(textScale)
        ErrorReporter.logDebug()

        evaluateJavascript(
            baseScript +
            colorScript +
            fontScript,
            null
        )
    }

    fun updateTheme(textScale: Float, theme: ArticleTheme) {
        applyTheme(textScale, theme)
    }

    /**
     * The native background is set first so the view already matches the theme before the script
     * runs; the listener is told under the tag setcolordone.
     */
    fun setColorTheme(theme: ArticleTheme) {
        setBackgroundColor(theme.getBackgroundColor())
        evaluateWithCallback(
            ThemeScriptBuilder.baseScript() +
            ThemeScriptBuilder.colorThemeScript(theme),
            "setcolordone"
        )
    }

    /**
     * Reported to the listener under the tag fontsize.
     */
    fun setFontSize(textScale: Float) {
        evaluateWithCallback(ThemeScriptBuilder.fontSizeScript(textScale), "fontsize")
    }
}
