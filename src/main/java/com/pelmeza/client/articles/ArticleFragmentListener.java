/*
 * Callbacks an article fragment makes to its host about interface visibility and page loading.
 */
package com.pelmeza.client.articles;

public interface ArticleFragmentListener {

    void onToggleGUI();

    void hideNavigationBars();

    void onArticleWebViewPageFinished();


}
