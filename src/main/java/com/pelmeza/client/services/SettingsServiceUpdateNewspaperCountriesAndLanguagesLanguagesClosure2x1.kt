package com.pelmeza.client.services

import com.pelmeza.client.parseddata.Languages
import kotlinx.coroutines.CoroutineScope

/**
 * Child coroutine of [SettingsService]'s updateNewspaperCountriesAndLanguages; null when no API is available.
 */
internal class SettingsServiceUpdateNewspaperCountriesAndLanguagesLanguagesClosure2x1(
    private val service: SettingsService,
    private val origin: String,
) : suspend (CoroutineScope) -> Languages? {
    override suspend fun invoke(scope: CoroutineScope): Languages? {
        // A null api means no request and a null result. Unlike the all-languages fetch, no token
        // is sent.
        return service.apiV2.api?.getNewspaperLanguages(origin)
    }
}
