package com.pelmeza.client.articles

import java.util.Locale

/** Builds the JavaScript that styles a bundled article's page: its base style, colour theme and font size. */
object ThemeScriptBuilder {

    /** Lets the page's body take the colours and size set by the other scripts. */
    fun baseScript(): String = """
        (function() {
            var body = document.getElementsByTagName('body')[0];
            body.style.margin = '0';
            body.style.wordWrap = 'break-word';
        })();
    """

    /** Sets the page's background and text colours to those of [theme]. */
    fun colorThemeScript(theme: ArticleTheme): String = String.format(Locale.US, """
        (function() {
            var body = document.getElementsByTagName('body')[0];
            body.style.backgroundColor = '%s';
            body.style.color = '%s';
            document.documentElement.setAttribute('data-theme', '%s');
            return 'setcolordone';
        })();
    """, toCssColor(theme.backgroundColor), toCssColor(theme.textColor), theme.type.name.lowercase(Locale.US))

    /** Sets the body's font size, in viewport-width units (at least 1%). */
    fun fontSizeScript(textScale: Float): String = String.format(Locale.US, """
        (function() {
            document.getElementsByTagName('body')[0].style.fontSize = '%fvw';
            return 'fontisset';
        })();
    """, if (textScale < 1f) 1f else textScale)

    private fun toCssColor(color: Int): String = String.format(Locale.US, "#%06X", color and 0xFFFFFF)
}
