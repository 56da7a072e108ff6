/*
 * Navigator wrapper that forwards every call to the delegate except resolveTitle.
 */
package com.pelmeza.client.fragments

import com.pelmeza.client.contentgate.ContentGateNavigator
import com.pelmeza.client.contentgate.search.SearchLanguageFilter

class DelegatingContentGateCallbacks internal constructor(
    private val delegate: ContentGateNavigator
) : ContentGateNavigator by delegate {

    override fun resolveTitle(originalUrl: String): String? {
        // The URL has the selected search languages appended before the title lookup.
        val updatedResource = SearchLanguageFilter.appendLanguagesToUrl(originalUrl)
        return delegate.resolveTitle(updatedResource)
    }
}
