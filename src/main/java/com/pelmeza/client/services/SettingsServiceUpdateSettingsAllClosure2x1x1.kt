package com.pelmeza.client.services

import kotlinx.coroutines.CoroutineScope

/**
 * Child coroutine of [SettingsService]'s updateSettings that updates all countries and languages.
 */
internal class SettingsServiceUpdateSettingsAllClosure2x1x1(
    private val service: SettingsService,
    private val token: String,
    private val origin: String,
) : suspend (CoroutineScope) -> Boolean {
    override suspend fun invoke(scope: CoroutineScope): Boolean {
        // Passes on the Boolean from updateAllCountriesAndLanguages unchanged. This is the only
        // updateSettings child here that takes both token and origin.
        return service.updateAllCountriesAndLanguages(token, origin)
    }
}
