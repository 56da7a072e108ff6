/*
 * Exposes the active profile's chosen search language filters as LiveData, stamps them into search
 * URLs and saves new choices back to the profile settings. settingsLive follows the client's
 * settings data, and appendLanguagesToUrl reads its current value. setLanguageFilters writes to
 * the profile settings, which reach settingsLive only if the client's settings data emits
 * afterwards.
 */
package com.pelmeza.client.contentgate.search

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.data.ProfileSettings
import com.pelmeza.client.utils.setValueIfChanged
import java.util.Collections
import java.util.Locale

internal object SearchLanguageFilter {
    /**
     * MediatorLiveData pulls from its source only while it has an active observer, so the value
     * can stay null or stale if nothing observes languageFilters.
     */
    private val settingsLive = MediatorLiveData<Set<String>?>().apply {
        addSource(PelmezaClient.instance().settingsData as LiveData<ProfileSettings?>) { settings: ProfileSettings? ->
            setValueIfChanged(settings?.chosenSearchlightLanguageFilters) }
    }

    val languageFilters: LiveData<Set<String>?>
        get() = settingsLive

    fun appendLanguagesToUrl(url: String) = Uri.parse(url).let { uri ->
        uri.buildUpon().run {
            // An existing languages parameter is dropped by rebuilding the query without it;
            // getQueryParameter returns only the first value, so a repeated parameter keeps just
            // one value.
            if (QUERY_PARAM_LANGUAGES in uri.queryParameterNames) {
                clearQuery()
                uri.queryParameterNames
                        .filter { param -> param != QUERY_PARAM_LANGUAGES }
                        .forEach { param -> appendQueryParameter(param, uri.getQueryParameter(param)) }
            }
            // Null or empty filters add nothing, so "s?q=a&languages=de" becomes "s?q=a"; {en, fr}
            // gives languages=en,fr with the comma encoded.
            languageFilters.value
                    ?.takeUnless { filters -> filters.isEmpty() }
                    ?.run { appendQueryParameter(QUERY_PARAM_LANGUAGES, joinToString(",")) }
            build()
        }
    }.toString()

    fun getLanguageDisplayName(languageCode: String): String {
        val locale = PelmezaClient.instance().locale
        // For example, "de" with a French client locale gives "allemand", which is returned as
        // "Allemand".
        return Locale(languageCode).getDisplayName(locale).capitalize()
    }

    fun setLanguageFilters(languages: Set<String>?) {
        PelmezaClient.instance().activeProfileSettings.apply {
            // An empty set is stored as null, and any other set is copied into an unmodifiable set
            // so later changes by the caller don't reach the settings.
            chosenSearchlightLanguageFilters = languages
                    ?.takeUnless { it.isEmpty() }
                    ?.let { Collections.unmodifiableSet(it.toHashSet()) }
        }
        // Saving comes after the field is written so that the new filters are persisted.
        PelmezaClient.instance().saveProfileSettings()
    }

    private const val QUERY_PARAM_LANGUAGES = "languages"
}
