package com.pelmeza.client.services

import kotlinx.coroutines.CoroutineScope

/**
 * Child coroutine of [SettingsService]'s updateSettings that updates the magazine settings.
 */
internal class SettingsServiceUpdateSettingsMagazinesClosure2x1(
    private val service: SettingsService,
    private val origin: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Only origin is forwarded, so no token reaches the magazine update, unlike the
        // all-countries update.
        service.updateMagazineCountriesAndLanguages(origin)
    }
}
