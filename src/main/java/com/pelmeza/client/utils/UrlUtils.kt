package com.pelmeza.client.utils

object UrlUtils {

    /** Appends [query] ("name=value", already encoded) to [url]'s query string. */
    @JvmStatic
    fun appendQuery(url: String, query: String): String {
        if (query.isEmpty()) return url
        val fragmentStart = url.indexOf('#')
        val base = if (fragmentStart >= 0) url.substring(0, fragmentStart) else url
        val fragment = if (fragmentStart >= 0) url.substring(fragmentStart) else ""
        val separator = when {
            !base.contains('?') -> "?"
            base.endsWith("?") || base.endsWith("&") -> ""
            else -> "&"
        }
        return base + separator + query + fragment
    }
}
