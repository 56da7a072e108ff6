/*
 * Returns the LaunchDarkly integer variation for the article button's visible-seconds key, with 16
 * as the default.
 */
package com.pelmeza.client.featureflags

import com.pelmeza.client.utils.ClientProvider

class ArticleButtonVisibilityFlag(private val get: ClientProvider) {
    
    fun getArticleButtonVisibleSeconds(): Int =
        get.client.launchDarklyClient.intVariation("apps-config-article-button-visible-for-seconds", 16)
    
}
