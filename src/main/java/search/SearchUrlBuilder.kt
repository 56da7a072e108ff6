/*
 * Replaces the URL's whole query with fixed parameters for languages, the safe flag, origin and
 * categories. Values are inserted as already-encoded text, and null categories become an empty
 * value.
 */
package search

import android.net.Uri

object SearchUrlBuilder {

    fun buildSearchUrl(
        originalUrl: String,
        mainLanguage: String,
        secondaryLanguages: String,
        safe: Boolean,
        accountOrigin: String,
        categories: String?,
    ): String {
        val safeString = safe.toString()

        return Uri.parse(originalUrl).buildUpon()
            .encodedQuery("main_language=$mainLanguage&secondary_languages=$secondaryLanguages&safe=$safeString&origin=$accountOrigin&categories=${categories.orEmpty()}")
            .build().toString()
    }
}
