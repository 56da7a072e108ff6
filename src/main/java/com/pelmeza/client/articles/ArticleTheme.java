package com.pelmeza.client.articles;

/**
 * A colour theme of the article reader: the page's background and text colours; {@link #getColor()} is the
 * colour the theme picker shows for it (its background).
 */
public final class ArticleTheme {
    private final int backgroundColor;
    private final int textColor;
    private final ArticleColorThemeType type;

    public ArticleTheme(int backgroundColor, int textColor, ArticleColorThemeType type) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.type = type;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public ArticleColorThemeType getType() {
        return type;
    }

    public int getColor() {
        return backgroundColor;
    }
}
