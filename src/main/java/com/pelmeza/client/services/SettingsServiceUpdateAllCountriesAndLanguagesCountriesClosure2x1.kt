/*
 * Forwards its captured token and origin unchanged to getAllCountries when invoked, and returns
 * that result.
 */
package com.pelmeza.client.services

import com.pelmeza.client.parseddata.Countries
import kotlinx.coroutines.CoroutineScope

/**
 * Child coroutine of [SettingsService]'s updateAllCountriesAndLanguages that fetches all countries.
 */
internal class SettingsServiceUpdateAllCountriesAndLanguagesCountriesClosure2x1(
    private val service: SettingsService,
    private val token: String,
    private val origin: String,
) : suspend (CoroutineScope) -> Countries {
    override suspend fun invoke(scope: CoroutineScope): Countries {
        // Uses requireApi() instead of the nullable api the magazine closures use, so the result
        // type stays non-null; scope is unused.
        return service.apiV2.requireApi().getAllCountries(token, origin)
    }
}
