/*
 * Reports the LaunchDarkly boolean for the article hero images experiment key, defaulting to
 * false.
 */
package com.pelmeza.client.featureflags

import com.pelmeza.client.utils.ClientProvider

class HeroImagesFlag(private val get: ClientProvider) {
    
    fun isHeroImagesEnabled(): Boolean = 
        get.client.launchDarklyClient.boolVariation("android-experiment-mft-article-hero-images", false)
    
}
