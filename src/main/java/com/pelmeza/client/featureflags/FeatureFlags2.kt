package com.pelmeza.client.featureflags

import android.net.Uri

/**
 * Feature flags of the new navigation: picks the variant of a root context link the tab was started with.
 */
class FeatureFlags2 private constructor() {

    /** [link] for the navigation [variant], or [link] itself when no variant is set. */
    fun getVariantLink(link: String, variant: String?): String =
        if (variant.isNullOrEmpty()) link
        else Uri.parse(link).buildUpon().appendQueryParameter("variant", variant).build().toString()

    companion object {
        val instance = FeatureFlags2()
    }
}
