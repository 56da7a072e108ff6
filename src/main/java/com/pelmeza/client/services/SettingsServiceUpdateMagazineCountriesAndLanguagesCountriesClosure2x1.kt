package com.pelmeza.client.services

import com.pelmeza.client.parseddata.Countries
import kotlinx.coroutines.CoroutineScope

/**
 * Child coroutine of [SettingsService]'s updateMagazineCountriesAndLanguages; null when no API is available.
 */
internal class SettingsServiceUpdateMagazineCountriesAndLanguagesCountriesClosure2x1(
    private val service: SettingsService,
    private val origin: String,
) : suspend (CoroutineScope) -> Countries? {
    override suspend fun invoke(scope: CoroutineScope): Countries? {
        // When api is null, the request is never made and null comes back, so callers must handle
        // null.
        return service.apiV2.api?.getMagazineCountries(origin)
    }
}
