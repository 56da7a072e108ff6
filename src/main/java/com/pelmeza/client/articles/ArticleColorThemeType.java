/*
 * The two color themes an article can be shown in: dark or light.
 */
package com.pelmeza.client.articles;

public enum ArticleColorThemeType {
    DARK,
    LIGHT
}
