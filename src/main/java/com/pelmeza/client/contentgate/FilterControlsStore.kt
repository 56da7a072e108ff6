/*
 * Keeps filter-control selections per URL path in the active profile settings and turns them into
 * query parameters. Selections are read and written under normalizeUrl's key. saveSelections
 * persists a change, and buildFilteredUrl and isOptionSelected read it back.
 */
package com.pelmeza.client.contentgate

import android.net.Uri
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.utils.TextUtils2
import java.util.Locale

object FilterControlsStore {

    data class PersistenceDataModel(
        val selections: MutableMap<String, Map<String, Set<String>>>?
    )

    /**
     * Creates and stores an empty map in the profile settings the first time none exists, so
     * callers always get a mutable map.
     */
    private val selections get() =
        PelmezaClient.getInstance().activeProfileSettings.let { settings ->
            settings.mContentGateFilterControlsState?.selections ?: run {
                val emptyMap = mutableMapOf<String, Map<String, Set<String>>>()
                settings.mContentGateFilterControlsState =
                    PersistenceDataModel(emptyMap)

                emptyMap
            }
        }

    /**
     * The key keeps only the path, so URLs that differ only in host or query share selections, and
     * a single trailing slash is then removed.
     */
    private fun normalizeUrl(url: String): String {
        var path = Uri.parse(url)?.path?.let { TextUtils2.normalizePath(it) } ?: url
        if (path.last() == '/') {
            path = path.substring(0, path.length - 1)
        }
        return path
    }

    fun buildFilteredUrl(originalUrl: String): String {
        val uriBuilder = Uri.parse(originalUrl).buildUpon()
        // Keys and values are sorted case-insensitively, so equal selections give the same URL.
        // E.g. {Topic: {b, A}} appends ctrl-Topic=A,b, with the comma encoded by the builder, and
        // empty sets add nothing.
        selections[normalizeUrl(originalUrl)]?.entries?.sortedWith(KeyComparator())?.forEach {
            if (it.value.isNotEmpty()) {
                uriBuilder.appendQueryParameter("ctrl-${it.key}", it.value.sortedWith(ValueComparator()).joinToString(","))
            }
        }
        return uriBuilder.build().toString()
    }

    class KeyComparator : Comparator<Map.Entry<String, Set<String>>> {
        override fun compare(
            o1: Map.Entry<String, Set<String>>,
            o2: Map.Entry<String, Set<String>>
        ): Int {
            return compareValues(
                o1.key.lowercase(Locale.US), o2.key.lowercase(
                    Locale.US
                )
            )
        }
    }

    class ValueComparator : Comparator<String> {
        override fun compare(
            o1: String,
            o2: String
        ): Int {
            return compareValues(
                o1.lowercase(Locale.US), o2.lowercase(
                    Locale.US
                )
            )
        }
    }

    fun isOptionSelected(fullUrl: String, filterControlId: String, filterControlOptionKey: String): Boolean {
         // A null disabled counts as enabled.
         return if (disabled == true) {
             false
         } else {
             selections[normalizeUrl(fullUrl)]?.get(filterControlId)?.contains(filterControlOptionKey) ?: false
         }
    }

    var disabled: Boolean? = false

    fun saveSelections(fullUrl: String, selectedOptions: MutableMap<String, Set<String>>): Boolean {
        // Returns true only when the map differs from the stored one and has been saved.
        return if (selections[normalizeUrl(fullUrl)] == selectedOptions) {
            false
        } else {
            selections[normalizeUrl(fullUrl)] = selectedOptions
            PelmezaClient.getInstance().saveProfileSettings()
            true
        }
    }
}
