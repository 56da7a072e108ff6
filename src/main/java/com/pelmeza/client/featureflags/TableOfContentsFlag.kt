/*
 * Reports the LaunchDarkly boolean for the issue table-of-contents key, false when unavailable.
 */
package com.pelmeza.client.featureflags

import com.pelmeza.client.utils.ClientProvider

class TableOfContentsFlag(private val get: ClientProvider) {
    
    fun isTableOfContentsEnabled(): Boolean = 
        get.client.launchDarklyClient.boolVariation("android-release-issue-table-of-contents", false)
    
}
