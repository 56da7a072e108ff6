package com.pelmeza.client.services

import kotlinx.coroutines.CoroutineScope

/**
 * Child coroutine of [SettingsService]'s updateSettings that updates the newspaper settings.
 */
internal class SettingsServiceUpdateSettingsNewspapersClosure2x1(
    private val service: SettingsService,
    private val origin: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Forwards only origin, matching the magazine child, so the newspaper update receives no
        // token.
        service.updateNewspaperCountriesAndLanguages(origin)
    }
}
