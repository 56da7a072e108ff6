/*
 * True only when the swipe-articles LaunchDarkly string variation equals exactly "enable",
 * otherwise false.
 */
package com.pelmeza.client.featureflags

import com.pelmeza.client.utils.ClientProvider

class SwipeArticlesFlag(private val get: ClientProvider) {
    
    fun isSwipeBetweenArticlesEnabled(): Boolean = 
        get.client.launchDarklyClient.stringVariation("if-mft-swipe-between-articles-android", "") == "enable"
    
}
