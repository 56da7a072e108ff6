package com.pelmeza.client.articles.shared

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import com.pelmeza.client.ui.FixedWebView
import com.pelmeza.client.utils.ErrorReporter
import logging.LogFactory
import theme.ThemeStyle
import java.util.Locale

class ArticleWebView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FixedWebView(context, attrs, defStyleAttr) {

    private class ConsoleLoggingChromeClient : WebChromeClient() {

        /**
         * The message is logged, and the default handling still decides the return value.
         */
        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            LogFactory.logger("ArticleWebView").log(consoleMessage?.message())
            return super.onConsoleMessage(consoleMessage)
        }

    }

    companion object {

        private fun consumeLongClick(view: View): Boolean {
            // Returning true marks the long press as handled. Together with isLongClickable =
            // false, this stops the long-press action.
            return true
        }
    }

    init {
        // The page is never served from the cache, and the cache is cleared at the end of init.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.useWideViewPort = true
        // Together with setInitialScale(1), the wide viewport and overview mode start the page
        // zoomed out to fit the width.
        settings.loadWithOverviewMode = true
        settings.setSupportZoom(true)
        // Pinch zoom stays available, but no on-screen zoom buttons are shown.
        settings.builtInZoomControls = false
        settings.displayZoomControls = false

        disableFileAccess(settings)
        enableJavaScript(settings)

        webChromeClient = ConsoleLoggingChromeClient()

        isLongClickable = false
        isSelected = false

        isHorizontalScrollBarEnabled = false
        isVerticalScrollBarEnabled = false
        setOnLongClickListener(::consumeLongClick)

        setInitialScale(1)
        clearCache(true)
    }


    /**
     * progress reaches 100 once the current page has finished loading.
     */
    val isFullyLoaded: Boolean get() = progress >= 100

    fun updateStyle(metricsTypeScale: Float, theme: ThemeStyle) {
        applyStyle(metricsTypeScale, theme)
    }

    /**
     * Disables file and content access in the WebView.
     */
    private fun disableFileAccess(settings: WebSettings) {
        settings.allowFileAccess = false
        settings.allowContentAccess = false
    }

    /**
     * Enables JavaScript in the WebView.
     */
    private fun enableJavaScript(settings: WebSettings) {
        settings.javaScriptEnabled = true
    }

    /**
     * Apply the given colour theme to the WebView and its document.
     */
    fun setColorTheme(theme: ThemeStyle) {
        setBackgroundColor(theme.surfaceLarge)

        // surfaceInverse is written as the data-theme attribute of the root element, so the page's
        // styles can select on it.
        val script = "document.documentElement.setAttribute(\"data-theme\", \"${theme.surfaceInverse}\");"
        evaluateJavascript(script, null)
    }

    /**
     * Set the WebView's font size to match the font size of the app.
     */
    fun setFontSize(fontSize: Float) {
        val js = buildFontSizeScript(fontSize)
        evaluateJavascript(js, null)
    }

    /**
     * Builds the script that sets the body font size in viewport-width units.
     */
    private fun buildFontSizeScript(viewportWidthPercent: Float): String {
        // Force size to be at least 1%.
        var correctedPercentage = viewportWidthPercent
        // A value below 1 is raised to 1 and reported, and the script is still built.
        if (viewportWidthPercent < 1) {
            correctedPercentage = 1f
            ErrorReporter.reportError(IllegalArgumentException("viewportWidthPercent was $viewportWidthPercent, must be bigger"))
        }


        // We must use US locale because decimals are then separated by dot rather than a comma.
        return String.format(Locale.US, """
            function f() {
                document.getElementsByTagName('body')[0].style.fontSize = '%fvw';
                return 'fontisset';
            }
            f();
        """, correctedPercentage)
    }

    /**
     * Assign the base font size into the WebView of the article.
     * Also set the color/font theme into the article's view.
     */
    private fun applyStyle(metricsTypeScale: Float, theme: ThemeStyle) {
        val js = buildFontSizeScript(metricsTypeScale)
        ErrorReporter.noOpSecond()
        evaluateJavascript(js, null)
        // The font size script is queued before the colour theme script.
        setColorTheme(theme)
    }


}
