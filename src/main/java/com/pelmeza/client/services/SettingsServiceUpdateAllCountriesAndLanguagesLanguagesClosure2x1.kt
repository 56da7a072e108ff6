/*
 * Forwards its captured token and origin unchanged to getAllLanguages when invoked, and returns
 * that result.
 */
package com.pelmeza.client.services

import com.pelmeza.client.parseddata.Languages
import kotlinx.coroutines.CoroutineScope

/**
 * Child coroutine of [SettingsService]'s updateAllCountriesAndLanguages that fetches all languages.
 */
internal class SettingsServiceUpdateAllCountriesAndLanguagesLanguagesClosure2x1(
    private val service: SettingsService,
    private val token: String,
    private val origin: String,
) : suspend (CoroutineScope) -> Languages {
    override suspend fun invoke(scope: CoroutineScope): Languages {
        // Uses requireApi() instead of the nullable api the newspaper closures use, so the result
        // type stays non-null; scope is unused.
        return service.apiV2.requireApi().getAllLanguages(token, origin)
    }
}
