/*
 * Keeps the active profile's chosen search language filters. It exposes them as LiveData, writes
 * them into URLs and saves new choices. chosenLanguages follows the client's settings LiveData.
 * withLanguageFilters reads the current value of chosenLanguages to rewrite a URL's languages
 * parameter. setChosenLanguages stores a new choice in the profile settings, which later flows
 * back through chosenLanguages.
 */
package com.pelmeza.client.contentgate.search

import android.annotation.SuppressLint
import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData

import com.pelmeza.client.PelmezaClient
import com.pelmeza.client.data.ProfileSettings
import com.pelmeza.client.utils.setValueIfChanged

import java.util.Collections
import java.util.Locale

internal object SearchlightLanguageFiltersHelper {
    val chosenLanguages: LiveData<Set<String>>

    /**
     * The mediator maps each settings emission to its chosen filters. When the settings are null,
     * the mapped value is null.
     */
    init {
        val result = MediatorLiveData<Set<String>>()
        val profileSettingsLiveData = PelmezaClient.getInstance().settingsData as LiveData<ProfileSettings?>
        result.addSource(profileSettingsLiveData) { profileSettings ->
            result.setValueIfChanged(
                if (profileSettings != null) profileSettings.chosenSearchlightLanguageFilters else null
            )
        }
        chosenLanguages = result
    }

    fun withLanguageFilters(url: String): String {
        val uri = Uri.parse(url)
        val builder = uri.buildUpon()
        // The query is rebuilt only when a languages parameter is present, so any old value is
        // dropped. A parameter that repeats keeps only its first value, because getQueryParameter
        // returns one value.
        if (uri.queryParameterNames.contains("languages")) {
            builder.clearQuery()
            for (param in uri.queryParameterNames) {
                if (param == "languages") {
                    continue
                }
                builder.appendQueryParameter(param, uri.getQueryParameter(param))
            }
        }
        // A null or empty choice adds nothing. For example, ?q=a&languages=x becomes ?q=a. If the
        // set is {de, fr}, the values are appended joined by commas.
        chosenLanguages.getValue()?.takeIf { it.isNotEmpty() }?.let {
            builder.appendQueryParameter("languages", it.joinToString(","))
        }
        return builder.build().toString()
    }

    @SuppressLint("DefaultLocale")
    fun getLanguageDisplayName(languageCode: String): String {
        // The code is turned into a name in the client's locale. For example, "de" gives "German"
        // when the client locale is English, and capitalize uppercases the first letter.
        val displayName = Locale(languageCode).getDisplayName(PelmezaClient.getInstance().locale)
        return displayName.capitalize()
    }

    /**
     * A null or empty set is stored as null. Any other set is copied into an unmodifiable HashSet,
     * so later changes to the caller's set are not seen. The settings are then saved.
     */
    fun setChosenLanguages(languages: Set<String>?) {
        PelmezaClient.getInstance().activeProfileSettings.chosenSearchlightLanguageFilters = languages
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                Collections.unmodifiableSet(it.toHashSet())
            }
        PelmezaClient.getInstance().saveProfileSettings()
    }
}
