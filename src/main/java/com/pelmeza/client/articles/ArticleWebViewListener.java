/*
 * Callback contract an article web view uses to report GUI toggles and JavaScript call results.
 */
package com.pelmeza.client.articles;

public interface ArticleWebViewListener {
    void onToggleGUI(Boolean showWhenVisible);
    void javascriptReturnValue(String funct, String param, boolean isSuccess);
}
